/*
 * Wraps an IInitListener so each initialization outcome is logged and then handled on the main
 * thread. The wrapped listener, if present, is called first. Then every registered
 * IPluginSDKInitialization plugin is called with the activity MiddleUtils holds. Plugins are
 * notified even when there is no wrapped listener.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.plugin.IPluginSDKInitialization;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

public class InitListener implements IInitListener {
    private static String TAG = "sdkTgs.IL";
    private IInitListener mInitListener;

    public InitListener(IInitListener listener) {
        mInitListener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mInitListener) {
                    mInitListener.onSuccess();
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSDKInitializeSucceed(MiddleUtils.getInstance().getInitActivity()),
                        IPluginSDKInitialization.class
                );

            }
        });
    }

    /**
     * Only the event name is logged here, but msg still reaches both the wrapped listener and each
     * plugin.
     */
    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mInitListener) {
                    mInitListener.onFailed(msg);
                }
                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSDKInitializeFailed(MiddleUtils.getInstance().getInitActivity(), msg),
                        IPluginSDKInitialization.class
                );

            }
        });
    }
}

/*
 * Wraps an IExitListener so that each exit result is logged and then delivered on the main thread.
 * The wrapped listener, if one was given, is called first. Then every registered IPluginSDKExit
 * plugin is called with the activity MiddleUtils holds from initialization. The plugin dispatch
 * runs even when there is no wrapped listener.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.plugin.IPluginSDKExit;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

public class ExitListener implements IExitListener {
    private static String TAG = "sdkTgs.EL";
    private IExitListener mExitListener;

    public ExitListener(IExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mExitListener) {
                    mExitListener.onSuccess();
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSDKExitSucceed(MiddleUtils.getInstance().getInitActivity()),
                        IPluginSDKExit.class
                );

            }
        });
    }

    /**
     * The failure message is passed unchanged both to the wrapped listener and to each plugin.
     */
    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed msg:" + msg);
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mExitListener) {
                    mExitListener.onFailed(msg);
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSDKExitFailed(MiddleUtils.getInstance().getInitActivity(), msg),
                        IPluginSDKExit.class
                );

            }
        });
    }
}

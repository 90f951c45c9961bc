/*
 * Wraps an ILogoutListener and relays logout outcomes on the main thread. The wrapped listener, if
 * present, is called first. Then every registered IPluginUserLogout plugin is called with the
 * activity MiddleUtils holds.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.plugin.IPluginUserLogout;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

public class LogoutListener implements ILogoutListener {
    private static String TAG = "sdkTgs.LOL";
    private ILogoutListener mLogoutListener;

    public LogoutListener(ILogoutListener listener) {
        mLogoutListener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        // These two steps run on the calling thread, before the main-thread task is posted, so the
        // stored user is cleared and the kick flag reset before any listener runs.
        MiddleUtils.getInstance().setUserInfo(null);
        MiddleUtils.getInstance().resetKickFlag();

        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLogoutListener) {
                    mLogoutListener.onSuccess();
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSuccess(MiddleUtils.getInstance().getInitActivity()),
                        IPluginUserLogout.class
                );

            }
        });
    }

    /**
     * A failed logout leaves the stored user and kick flag untouched.
     */
    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed msg:" + msg);
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLogoutListener) {
                    mLogoutListener.onFailed(msg);
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onFailed(MiddleUtils.getInstance().getInitActivity(), msg),
                        IPluginUserLogout.class
                );

            }
        });
    }
}

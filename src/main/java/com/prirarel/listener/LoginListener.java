/*
 * Wraps an ILoginListener and relays login outcomes on the main thread. On success it first
 * updates shared state held by MiddleUtils and StaticUtils: it stores the user and resets the kick
 * flag. On failure MiddleUtils handles the message after the wrapped listener has seen it. Every
 * outcome is then sent to each registered IPluginUserLogin plugin, together with the activity
 * MiddleUtils holds.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.bean.UserInfo;
import com.prirarel.plugin.IPluginUserLogin;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.StaticUtils;
import com.prirarel.utils.Utils;

public class LoginListener implements ILoginListener {
    private static String TAG = "sdkTgs.LIL";
    private ILoginListener mLoginListener;

    public LoginListener(ILoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
        Log.d(TAG, "onSuccess");
        // The state updates run inside this main-thread task before the wrapped listener and the
        // plugins are called, so those can already read the stored user.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //保存用户信息
                MiddleUtils.getInstance().setUserInfo(userInfo);
                MiddleUtils.getInstance().resetKickFlag();

                // Cleared on each successful login, so the flag no longer records the
                // rest-duration dialog as shown.
                StaticUtils.hasShownRestDurationDialog = false;

                if (null != mLoginListener) {
                    mLoginListener.onSuccess(userInfo);
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onSuccess(MiddleUtils.getInstance().getInitActivity(), userInfo, MiddleUtils.getInstance().getPassConfObj()),
                        IPluginUserLogin.class
                );

            }
        });
    }

    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed msg:" + msg);
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLoginListener) {
                    mLoginListener.onFailed(msg);
                }

                // Runs after the wrapped listener, so the app is told of the failure before
                // MiddleUtils handles it.
                MiddleUtils.getInstance().loginFailedHandle(msg);

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onFailed(MiddleUtils.getInstance().getInitActivity(), msg),
                        IPluginUserLogin.class
                );

            }
        });
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLoginListener) {
                    mLoginListener.onCancel();
                }

                PluginManager.getInstance().invokePlugins(
                        (plugin) -> plugin.onCancel(MiddleUtils.getInstance().getInitActivity()),
                        IPluginUserLogin.class
                );

            }
        });
    }
}

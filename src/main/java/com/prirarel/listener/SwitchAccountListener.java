/*
 * Wraps an ISwitchAccountListener and relays switch-account outcomes on the main thread, without
 * notifying any plugins. On success the user is stored and the kick flag reset in MiddleUtils
 * before the wrapped listener is called. A failure whose message carries code 1005 triggers a
 * logout through TgsSdk instead of reaching the wrapped listener.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.TgsSdk;
import com.prirarel.bean.UserInfo;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

public class SwitchAccountListener implements ISwitchAccountListener {
    /**
     * Failure code that makes onFailed log out instead of reporting the error.
     */
    private static final int LOGIN_NEED_PROMPT = 1005;
    private static String TAG = "sdkTgs.SL";
    private ISwitchAccountListener mSwitchAccountListener;

    public SwitchAccountListener(ISwitchAccountListener listener) {
        mSwitchAccountListener = listener;
    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
        Log.d(TAG, "onSuccess");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //保存用户信息
                MiddleUtils.getInstance().setUserInfo(userInfo);
                MiddleUtils.getInstance().resetKickFlag();

                if (null != mSwitchAccountListener) {
                    mSwitchAccountListener.onSuccess(userInfo);
                }
            }
        });
    }

    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed msg:" + msg);

        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // the code sits between the first ':' and the first ','
                    int kickCode = Integer.parseInt(msg.substring(msg.indexOf(":") + 1, msg.indexOf(",")));
                    // For "err:1005,prompt" the parsed code is 1005, so the logout branch runs. A
                    // message with no ',', a ',' before the ':', non-numeric text, or a null msg
                    // throws, and the catch below reports the failure instead.
                    if (LOGIN_NEED_PROMPT != kickCode) {
                        Log.d(TAG, "onFailed if");
                        if (null != mSwitchAccountListener) {
                            mSwitchAccountListener.onFailed(msg);
                        }
                    } else {
                        Log.d(TAG, "onFailed else");
                        // Logout is given a null listener, so the wrapped listener hears nothing
                        // about this failure.
                        TgsSdk.getInstance().Logout(MiddleUtils.getInstance().getInitActivity(), null);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "onFailed e");
                    if (null != mSwitchAccountListener) {
                        mSwitchAccountListener.onFailed(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mSwitchAccountListener) {
                    mSwitchAccountListener.onCancel();
                }
            }
        });
    }
}

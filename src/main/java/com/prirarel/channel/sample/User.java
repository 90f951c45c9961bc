/*
 * Simulates channel account handling. login and switchAccount open a login dialog, build a user
 * from the entered name and pass it to MiddleUtils.doHuLogin along with either the login or the
 * switch account listener. The failure and cancel buttons report straight to that listener.
 * submitRoleInfo checks that MiddleUtils holds a logged-in user, then sets static flags in
 * SampleUtils and records the role in history; the enter game flag is the one Pay.pay requires.
 * logout records history and reports success at once.
 */
package com.prirarel.channel.sample;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.prirarel.TgsSdk;
import com.prirarel.base.IUserBase;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.UserInfo;
import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.channel.sample.utils.SampleUtils;
import com.prirarel.channel.sample.view.SimpleLoginDialog;
import com.prirarel.utils.EncryptUtils;
import com.prirarel.utils.MiddleUtils;

public class User implements IUserBase {

    private static final String LOG_TAG = "tgssdk.sample.user";

    public User() {
        super();
    }

    @Override
    public String getChannelLoginParams() {
        // Returns null, so this channel supplies no extra login parameters.
        return null;
    }

    @Override
    public void login(Activity activity) {
        Log.d(LOG_TAG, "login");
        showLogin(activity);
    }

    @Override
    public void logout(Activity activity) {
        // Logout reports success right after recording history; no failure path is taken here.
        Log.d(LOG_TAG, "logout");
        /* 信息回显 */
        HistoryUtils.put(new HistoryUtils.Record("logout", System.currentTimeMillis(), ""));

        /**
         * 此处可进行登出接口的实现.
         */
        /* TODO 模拟退出，具体实现时调用渠道退出方法 */
        TgsSdk.getInstance().getLogoutListener().onSuccess();
        // 需要在退出成功或失败时分别调用 TgsSdk.getInstance().getLogoutListener().onSuccess(); 或
        // TgsSdk.getInstance().getLogoutListener().onFailed(errorMsg, data);
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        Log.d(LOG_TAG, "submitRoleInfo");

        // 打API调用标记：1 进入游戏，2 创建角色，3 角色升级
        if (1 == type) {
            // Each of the three known types runs the same login check against MiddleUtils before
            // setting its flag. A null user shows a tip, leaves the flag unchanged and records
            // nothing.
            UserInfo userInfo = MiddleUtils.getInstance().getUserInfo();
            if (userInfo == null) {
                SampleUtils.showTip(activity, "进入游戏失败：用户未登录");
            } else {
                // Pay.pay refuses to pay until this flag is true, so type 1 with a logged-in user
                // is what unlocks the sample payment.
                SampleUtils.sIsCallEnterGame = true;
                /* 信息回显 */
                HistoryUtils.put(new HistoryUtils.Record("enterGame",
                System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo)));
            }
        } else if (2 == type) {
            UserInfo userInfo = MiddleUtils.getInstance().getUserInfo();
            if (userInfo == null) {
                SampleUtils.showTip(activity, "创建角色失败：用户未登录");
            } else {
                SampleUtils.sIsCallCreateRole = true;
                /* 信息回显 */
                HistoryUtils.put(new HistoryUtils.Record("createNewRole",
                System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo)));
            }
        } else if (3 == type) {
            UserInfo userInfo = MiddleUtils.getInstance().getUserInfo();
            if (userInfo == null) {
                SampleUtils.showTip(activity, "角色升级失败：用户未登录");
            } else {
                SampleUtils.sIsCallRoleLevelup = true;
                /* 信息回显 */
                HistoryUtils.put(new HistoryUtils.Record("roleLevelUp",
                System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo)));
            }
        } else {
            // Any type other than 1, 2 or 3, such as 0 or 4, only logs and changes no flag.
            Log.d(LOG_TAG, "submitRoleInfo...else");
        }

        /**
         * 此处可进行渠道提交游戏角色信息接口的实现.
         */

    }

    /**
     * 显示登录框
     */
    private void showLogin(final Activity activity) {
        // The dialog is final so the success listener can read the entered name from it when
        // clicked.
        final SimpleLoginDialog dialog = new SimpleLoginDialog(activity);
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 信息回显 */
                UserInfo userInfo = new UserInfo();
                String userName = dialog.getUserName();
                // The uid comes from EncryptUtils.md5 of the entered name. The token is "tk" plus
                // the current time in milliseconds, so a login at a later millisecond gets a
                // different token.
                userInfo.setUid(EncryptUtils.md5(userName));
                userInfo.setUsername(userName);
                userInfo.setToken("tk" + System.currentTimeMillis());
                /* TODO 模拟成功，具体实现时调用登录成功方法 */
                MiddleUtils.getInstance().doHuLogin(activity, userInfo, TgsSdk.getInstance().getLoginListener());
                // The history record is written after doHuLogin returns, using the same user
                // object that was passed to it.
                HistoryUtils.put(new HistoryUtils.Record("login",
                System.currentTimeMillis(), SampleUtils.getUserInfoContent(userInfo)));
            }
        });
        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟失败，具体实现时调用登录失败方法 */
                TgsSdk.getInstance().getLoginListener().onFailed("测试登录失败");
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟取消，具体实现时调用登录取消方法 */
                TgsSdk.getInstance().getLoginListener().onCancel();
            }
        });
        dialog.show();
    }

    /**
     * 此方法不是接口方法，是SDK提供给外部的直接调用方法，从而实现切换账号效果，实际应用场景即，客户端SDK中包含
     * 切换账号按键，玩家点击按键后直接触发该效果，将登录环节由打包平台SDK向具体渠道SDK直接跳转。
     */
    public static void switchAccount(final Activity activity) {
        // 渠道登录
        final SimpleLoginDialog dialog = new SimpleLoginDialog(activity);
        // Static, so it runs without a User instance. Unlike showLogin, its success path passes
        // the switch account listener to doHuLogin and writes no history record.
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = new UserInfo();
                String userName = dialog.getUserName();
                userInfo.setUid(EncryptUtils.md5(userName));
                userInfo.setUsername(userName);
                userInfo.setToken("tk" + System.currentTimeMillis());
                MiddleUtils.getInstance().doHuLogin(activity, userInfo, TgsSdk.getInstance().getSwitchAccountListener());
            }
        });
        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟失败，具体实现时调用切换账号失败方法 */
                TgsSdk.getInstance().getSwitchAccountListener().onFailed("测试切换账号失败");
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟取消，具体实现时调用切换账号取消方法 */
                TgsSdk.getInstance().getSwitchAccountListener().onCancel();
            }
        });
        dialog.show();
    }

}

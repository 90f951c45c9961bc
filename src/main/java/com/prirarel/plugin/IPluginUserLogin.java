/*
 * Login result callbacks; only success carries account data, as a UserInfo plus a JSONObject,
 * while cancel carries nothing beyond the Activity.
 */
package com.prirarel.plugin;

import android.app.Activity;

import com.prirarel.bean.UserInfo;

import org.json.JSONObject;

/**
 * 用于SDK登录应答回调<br/>
 * 1、onSuccess表示登录成功，携带用户信息及附加数据；<br/>
 * 2、onFailed表示登录失败，携带失败原因；<br/>
 * 3、onCancel表示操作取消
 */
public interface IPluginUserLogin {
    void onSuccess(Activity act, UserInfo user, JSONObject data);
    void onFailed(Activity act, String msg);
    void onCancel(Activity act);
}

/*
 * Logout result callbacks; only the failure path carries a message.
 */
package com.prirarel.plugin;

import android.app.Activity;

/**
 * 用于SDK注销应答回调<br/>
 * 1、onSuccess表示登出成功<br/>
 * 2、onFailed表示登出失败，携带失败原因
 */
public interface IPluginUserLogout {
    void onSuccess(Activity act);
    void onFailed(Activity act, String msg);
}

/*
 * Callback reporting logout success, or failure with a message.
 */
package com.prirarel.listener;

public interface ILogoutListener {
    void onSuccess(); //注销成功

    void onFailed(String msg); //注销失败
}

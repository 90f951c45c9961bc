/*
 * Callback reporting payment initialization success, or failure with a message.
 */
package com.prirarel.listener;

public interface IPayInitListener {
    void onSuccess(); //初始化成功

    void onFailed(String msg); //初始化失败
}

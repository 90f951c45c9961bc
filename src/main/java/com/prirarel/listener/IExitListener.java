/*
 * Callback reporting that exit succeeded, or that it failed with a message.
 */
package com.prirarel.listener;

public interface IExitListener {
    void onSuccess(); //退出成功

    void onFailed(String msg); //退出失败
}

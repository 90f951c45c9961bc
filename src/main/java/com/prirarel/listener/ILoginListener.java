/*
 * Login callback delivering the user on success, a message on failure, or a cancellation.
 */
package com.prirarel.listener;

import com.prirarel.bean.UserInfo;

public interface ILoginListener {
    void onSuccess(UserInfo user); //登陆成功

    void onFailed(String msg); //登陆失败

    void onCancel(); //登陆取消
}

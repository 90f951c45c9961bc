/*
 * Callback delivering a refreshed token string, or a failure message.
 */
package com.prirarel.listener;

public interface ILoginRefreshTokenListener {
    void onTokenRefreshed(String token); //Token刷新成功

    void onFailed(String msg);            //Token刷新失败
}

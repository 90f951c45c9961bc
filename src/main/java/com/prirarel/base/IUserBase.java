package com.prirarel.base;

import android.app.Activity;

import com.prirarel.bean.RoleInfo;

/**
 * Channel account operations. Login data comes back as a string, and submitRoleInfo carries an
 * extra integer extendId alongside the role.
 */
public interface IUserBase {

    /**
     * 获取渠道登录信息方法
     *
     * @return String
     */
    String getChannelLoginParams();

    /**
     * 登录
     *
     * @param activity 当前页面作用上下文
     */
    void login(Activity activity);

    /**
     * 登出
     *
     * @param activity 当前页面作用上下文
     */
    void logout(Activity activity);

    /**
     * 提交玩家游戏信息
     *
     * @param activity 当前页面作用上下文
     * @param roleInfo 玩家信息
     * @param extendId 扩展ID
     */
    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int extendId);
}

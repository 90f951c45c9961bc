package com.prirarel.base;

import android.app.Activity;

/**
 * Channel SDK entry points. callExtendApi selects an operation by integer type and reports the
 * outcome as a boolean. isChannelHasExitDialog tells whether the channel shows its own exit
 * prompt.
 */
public interface ISdkBase {

    /**
     * SDK 访问初始化
     * <p>
     * <p>Channel SDK 初始化</p>
     *
     * @param activity Activity
     */
    void init(Activity activity);

    /**
     * SDK 访问退出
     *
     * <p>Channel SDK 退出接口</p>
     *
     * @param activity Activity
     */
    void exit(Activity activity);


    /**
     * SDK扩展Api接口
     *
     * @param activity Activity
     * @param extendApiType 扩展Api类型
     * @return boolean
     */
    boolean callExtendApi(Activity activity,int extendApiType);

    /**
     * 渠道是否自带退出弹窗
     *
     * @return boolean
     */
    boolean isChannelHasExitDialog();

    /**
     * 获取渠道版本号
     *
     * @return String
     */
    String getChannelVersion();
}

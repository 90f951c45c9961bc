/*
 * Callback fired when the anti-addiction limit is triggered.
 */
package com.prirarel.listener;

public interface IAntiAddictionListener {
    /**
     * 防沉迷
     * 说明：防沉迷触发
     */
    void onAntiAddiction();
}

/*
 * Callback fired when a mandatory update is required.
 */
package com.prirarel.listener;

public interface IMustUpdateListener {
    /**
     * 强制更新
     */
    void onMustUpdate();
}

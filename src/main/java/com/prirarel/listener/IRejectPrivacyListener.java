/*
 * Callback fired when the user rejects the privacy agreement.
 */
package com.prirarel.listener;

public interface IRejectPrivacyListener {
    /**
     * 说明：拒绝隐私协议
     */
    void onRejectPrivacy();
}

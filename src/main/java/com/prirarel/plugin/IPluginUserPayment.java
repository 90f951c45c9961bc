/*
 * Payment result callbacks; every outcome carries the product ID and order ID, and only failure
 * adds a message.
 */
package com.prirarel.plugin;

import android.app.Activity;

/**
 * 用于支付应答回调<br/>
 * 1、onSuccess表示支付成功，携带商品号，订单号<br/>
 * 2、onFailed表示支付失败，携带失败原因,商品号，订单号<br/>
 * 3、onCancel表示支付取消，携带商品号，订单号
 */
public interface IPluginUserPayment {
    void onSuccess(Activity act, String productId, String orderId);
    void onFailed(Activity act, String productId, String orderId, String msg);
    void onCancel(Activity act, String productId, String orderId);
}

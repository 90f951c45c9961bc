/*
 * Wraps an IPayBuyItemListener and relays each purchase outcome on the main thread. The wrapped
 * listener, if present, is called first and receives the whole PurchaseInfo. Then every registered
 * IPluginUserPayment plugin is called with the activity MiddleUtils holds, plus the product id and
 * order id taken from that PurchaseInfo.
 */
package com.prirarel.listener;

import android.util.Log;

import com.prirarel.bean.PurchaseInfo;
import com.prirarel.plugin.IPluginUserPayment;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

public class PayListener implements IPayBuyItemListener {
    private static String TAG = "sdkTgs.PL";
    private IPayBuyItemListener mPayListener;

    public PayListener(IPayBuyItemListener listener) {
        mPayListener = listener;
    }

    @Override
    public void onSuccess(PurchaseInfo info) {
        Log.d(TAG, "onSuccess");
        Utils.runOnMainThread(() -> {
            if (null != mPayListener) {
                mPayListener.onSuccess(info);
            }

            // info is dereferenced inside each plugin call, so the PurchaseInfo must be non-null
            // whenever a payment plugin is registered.
            PluginManager.getInstance().invokePlugins(
                    (plugin) -> plugin.onSuccess(
                            MiddleUtils.getInstance().getInitActivity(),
                            info.getProductId(),
                            info.getOrderId()
                    ),
                    IPluginUserPayment.class
            );


        });
    }

    @Override
    public void onFailed(String msg, PurchaseInfo info) {
        Log.d(TAG, "onFailed, msg:" + msg);
        Utils.runOnMainThread(() -> {

            if (null != mPayListener) {
                mPayListener.onFailed(msg, info);
            }

            // Plugins receive the failure message as the last argument, after the product id and
            // order id.
            PluginManager.getInstance().invokePlugins(
                    (plugin) -> plugin.onFailed(
                            MiddleUtils.getInstance().getInitActivity(),
                            info.getProductId(),
                            info.getOrderId(),
                            msg
                    ),
                    IPluginUserPayment.class
            );

        });
    }

    /**
     * Cancellation passes plugins the same ids as success, with no message.
     */
    @Override
    public void onCancel(PurchaseInfo info) {
        Log.d(TAG, "onCancel");
        Utils.runOnMainThread(() -> {

            if (null != mPayListener) {
                mPayListener.onCancel(info);
            }

            PluginManager.getInstance().invokePlugins(
                    (plugin) -> plugin.onCancel(
                            MiddleUtils.getInstance().getInitActivity(),
                            info.getProductId(),
                            info.getOrderId()
                    ),
                    IPluginUserPayment.class
            );

        });
    }
}

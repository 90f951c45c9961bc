/*
 * Simulates a channel payment flow. pay first checks that the game has reported entering through
 * User.submitRoleInfo. It then keeps the order, records it in history and shows a dialog whose
 * three buttons report success, failure or cancel to the SDK pay listener. The purchase info sent
 * back is built from the stored order at click time, so the Pay instance links the pay call to its
 * dialog. Product listing answers at once with one item per requested id, while consume and query
 * purchase only record history.
 */
package com.prirarel.channel.sample;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.prirarel.TgsSdk;
import com.prirarel.base.IPayBase;
import com.prirarel.bean.GoodsInfo;
import com.prirarel.bean.OrderInfo;
import com.prirarel.bean.PurchaseInfo;
import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.channel.sample.utils.SampleUtils;
import com.prirarel.channel.sample.view.SimplePayDialog;

import java.util.ArrayList;

public class Pay implements IPayBase {

    private static final String LOG_TAG = "tgssdk.sample.pay";

    /* 当前订单信息 */
    private OrderInfo mOrderInfo = null;

    public Pay() {
        super();
    }

    @Override
    public String getChannelPayParams() {
        return null;
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo) {
        Log.d(LOG_TAG, "pay");
        // Only User.submitRoleInfo with type 1 and a logged-in user sets this flag, so paying
        // before entering the game shows a tip and reaches no pay listener.
        if (!SampleUtils.sIsCallEnterGame) {
            Log.d(LOG_TAG, "pay failed, not call enterGame");
            SampleUtils.showTip(activity, "支付失败：enterGame接口未调用");
            return;
        }
        mOrderInfo = orderInfo;
        /* 支付信息回显 */
        String orderInfoStr = SampleUtils.getOrderInfoContent(orderInfo) + "\n";
        HistoryUtils.put(new HistoryUtils.Record("pay", System.currentTimeMillis(), orderInfoStr));
        /* 弹出模拟支付框 */
        showPayDialog(activity, orderInfoStr);
    }

    /**
     * 模拟支付框
     */
    private void showPayDialog(Activity activity, String content) {
        Log.d(LOG_TAG, "showPayDialog");
        // Each button reports exactly one outcome to the pay listener, with the current order's
        // ids; failure adds a fixed message.
        SimplePayDialog dialog = new SimplePayDialog(activity, "Tgs 支付", content);
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟成功，具体实现时调用支付成功方法 */
                TgsSdk.getInstance().getPayListener().onSuccess(getPurchaseInfo());
            }
        });
        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟失败，具体实现时调用支付失败方法并在错误信息中填入失败信息 */
                TgsSdk.getInstance().getPayListener().onFailed("支付失败", getPurchaseInfo());
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* TODO 模拟取消支付，具体实现时调用取消支付方法 */
                TgsSdk.getInstance().getPayListener().onCancel(getPurchaseInfo());
            }
        });
        dialog.show();
    }

    /**
     * 当前订单的支付信息
     */
    private PurchaseInfo getPurchaseInfo() {
        // Only two ids are copied: an order with cp order id "A1" and goods id "g2" gives order id
        // "A1" and product id "g2".
        PurchaseInfo info = new PurchaseInfo();
        info.setOrderId(mOrderInfo.getCpOrderId());
        info.setProductId(mOrderInfo.getGoodsId());
        return info;
    }

    @Override
    public void getProductList(Activity activity, ArrayList<String> productIds) {
        /* 模拟商品列表：每个请求的商品id一个商品 */
        ArrayList<GoodsInfo> list = new ArrayList<>();
        for (String productId : productIds) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setGoodsId(productId);
            list.add(goodsInfo);
        }
        // Always reports success with an empty message. An empty id list yields an empty goods
        // list, and a null list throws NullPointerException in the loop before this call.
        TgsSdk.getInstance().getPayProductListListener().onProductListFinish(true, "", list);
    }

    @Override
    public void consumePurchase(Activity activity, String purchaseToken) {
        /* 信息回显 */
        HistoryUtils.put(new HistoryUtils.Record("consumePurchase", System.currentTimeMillis(), "purchaseToken=" + purchaseToken));
    }

    @Override
    public void queryPurchase(Activity activity) {
        /* 信息回显 */
        HistoryUtils.put(new HistoryUtils.Record("queryPurchase", System.currentTimeMillis(), ""));
    }
}

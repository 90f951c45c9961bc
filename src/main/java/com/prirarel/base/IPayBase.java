package com.prirarel.base;

import android.app.Activity;

import com.prirarel.bean.OrderInfo;

import java.util.ArrayList;

/**
 * Channel payment operations. getChannelPayParams returns its parameters as a JSON string.
 * consumePurchase identifies the purchase only by its token, and queryPurchase takes no product
 * filter.
 */
public interface IPayBase {

    /**
     * 获取渠道支付参数
     *
     * @return 渠道支付参数 String ,Json 格式
     */
    String getChannelPayParams();

    /**
     * 支付
     *
     * @param activity  当前页面作用上下文
     * @param orderInfo 游戏服务器返回的订单信息
     */
    void pay(Activity activity, OrderInfo orderInfo);

    /**
     * 获取商品信息
     *
     * @param activity
     */
    void getProductList(Activity activity, ArrayList<String> prodList);

    /**
     * 查询未发货的商品
     *
     * @param activity
     */
    void queryPurchase(Activity activity);

    /**
     * 消耗商品
     *
     * @param activity
     * @param purchaseToken
     */
    void consumePurchase(Activity activity, String purchaseToken);
}

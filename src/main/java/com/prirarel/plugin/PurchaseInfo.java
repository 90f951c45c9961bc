package com.prirarel.plugin;

/**
 * 充值(支付)等相关信息
 */
public class PurchaseInfo {
    public boolean success;    //是否成功
    public String orderID;     //订单ID
    public int    price;       //价格
    public String productID;   //商品ID
    public String productType; //商品类型
    public String currency;    //币种
    public int    count;       //数量
    public String channel;     //渠道
    public String productName; //商品名称
}

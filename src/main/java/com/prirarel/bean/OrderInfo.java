package com.prirarel.bean;

import java.io.Serializable;

/**
 * The order the game asks the channel to pay: its own order id, the goods, and extra data that
 * it wants back.
 */
public class OrderInfo implements Serializable {

    private String cpOrderId = "";

    private String goodsId = "";

    private String extraParams = "";

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}

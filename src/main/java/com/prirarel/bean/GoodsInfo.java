package com.prirarel.bean;

import java.io.Serializable;

/**
 * One product of the channel's product list.
 */
public class GoodsInfo implements Serializable {

    private String goodsId = "";

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}

/*
 * Single product-list callback passing a success flag, error text and goods list.
 */
package com.prirarel.listener;

import com.prirarel.bean.GoodsInfo;

import java.util.ArrayList;

public interface IPayProductListListener {
    void onProductListFinish(boolean success, String err, ArrayList<GoodsInfo> list);
}

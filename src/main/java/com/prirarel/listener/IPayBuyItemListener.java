/*
 * Purchase callback that always carries the PurchaseInfo, plus an error text on failure.
 */
package com.prirarel.listener;

import com.prirarel.bean.PurchaseInfo;

public interface IPayBuyItemListener {
    void onSuccess(PurchaseInfo info);

    void onFailed(String error, PurchaseInfo info);

    void onCancel(PurchaseInfo info);
}

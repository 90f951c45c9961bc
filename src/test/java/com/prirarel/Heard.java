/*
 * Records every listener callback as one line in a list shared with other instances, so a test can
 * check the order of events across listeners. A method whose signature appears in several
 * interfaces, such as onSuccess() or onFailed(String), is a single method here and writes the same
 * line for all of them. For example, a Heard named "pay" that hears onSuccess with product gem_60
 * and order o1 adds "pay onSuccess gem_60 o1".
 */
package com.prirarel;

import com.prirarel.bean.GoodsInfo;
import com.prirarel.bean.PurchaseInfo;
import com.prirarel.bean.UserInfo;
import com.prirarel.listener.*;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's listener of every kind: it writes what it hears, under its name, into a shared list.
 */
class Heard implements IInitListener, ILoginInitListener, ISwitchAccountListener, ILogoutListener,
        ILoginRefreshTokenListener, IPayInitListener, IPayBuyItemListener, IPayProductListListener, IExitListener {

    private final String name;
    private final List<String> lines;

    Heard(String name, List<String> lines) {
        this.name = name;
        this.lines = lines;
    }

    private void add(String line) { lines.add(name + " " + line); }

    public void onSuccess() { add("onSuccess"); }
    public void onFailed(String msg) { add("onFailed " + msg); }
    public void onSuccess(UserInfo user) { add("onSuccess " + user.getUid()); }
    public void onCancel() { add("onCancel"); }
    public void onTokenRefreshed(String token) { add("onTokenRefreshed " + token); }
    public void onSuccess(PurchaseInfo info) { add("onSuccess " + info.getProductId() + " " + info.getOrderId()); }
    public void onFailed(String error, PurchaseInfo info) { add("onFailed " + error + " " + info.getProductId() + " " + info.getOrderId()); }
    public void onCancel(PurchaseInfo info) { add("onCancel " + info.getProductId() + " " + info.getOrderId()); }

    /**
     * Only the goods ids are kept: success true with one goods gem_60 adds "name true [gem_60]". A
     * null list throws.
     */
    public void onProductListFinish(boolean success, String err, ArrayList<GoodsInfo> list) {
        List<String> ids = new ArrayList<>();
        for (GoodsInfo goods : list) {
            ids.add(goods.getGoodsId());
        }
        add(success + " " + ids);
    }
}

/*
 * Records every plugin callback the plugin manager delivers as a short string in one static list,
 * so tests can check which calls arrived and in what order. onLoad resets the manager and the
 * list, so each test sees only its own events. Several entries carry a request code, ids or a
 * message so tests can tell similar calls apart.
 */
package com.tgs.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.prirarel.bean.UserInfo;
import com.prirarel.plugin.*;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' plugin, named by the asset file of the same name: it writes down each call it gets.
 */
public class RecordingPlugin extends PluginBase implements IPluginActivityLifecycle, IPluginApplicationLifecycle,
        IPluginBackgroundOrForeground, IPluginSDKExit, IPluginSDKInitialization, IPluginStatistics,
        IPluginUserLogin, IPluginUserLogout, IPluginUserPayment {

    /**
     * Static, so tests can read it without holding the plugin instance; entries stay in callback
     * order until the next onLoad clears them.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    @Override
    protected void onLoad() {
        // Robolectric makes a new Application for each test in one JVM, and PluginManager keeps
        // the plugins that earlier ones loaded: keep only this test's.
        PluginManager.getInstance().unloadPlugins();
        // Emptying the list here means earlier tests' events never reach the current test's
        // assertions.
        EVENTS.clear();
    }

    private static void add(String event) { EVENTS.add(event); }

    public void onCreate(Activity a) { add("onCreate"); }
    public void onStart(Activity a) { add("onStart"); }
    public void onResume(Activity a) { add("onResume"); }
    public void onPause(Activity a) { add("onPause"); }
    public void onStop(Activity a) { add("onStop"); }
    public void onDestroy(Activity a) { add("onDestroy"); }
    public void onRestart(Activity a) { add("onRestart"); }
    /**
     * The request code is appended, so a result for request 7 is recorded as "onActivityResult 7".
     */
    public void onActivityResult(Activity a, int req, int res, Intent d) { add("onActivityResult " + req); }
    public void onNewIntent(Activity a, Intent i) { add("onNewIntent"); }
    public void onConfigurationChanged(Activity a, Configuration c) { add("onConfigurationChanged"); }
    public void onRequestPermissionsResult(Activity a, int req, String[] p, int[] g) { add("onRequestPermissionsResult " + req); }
    public void onApplicationAttachBaseContext(Context base) { add("attach"); }
    public void onApplicationCreate() { add("appCreate"); }
    public void onForeground(Activity a, String c) { add("foreground"); }
    public void onBackground(Activity a, String c) { add("background"); }
    public void onSDKExitSucceed(Activity a) { add("exit"); }
    public void onSDKExitFailed(Activity a, String msg) { add("exitFailed " + msg); }
    public void onSDKInitializeSucceed(Activity a) { add("init"); }
    public void onSDKInitializeFailed(Activity a, String msg) { add("initFailed " + msg); }
    public void logRegister(String user, String channel) { add("register " + user + " " + channel); }
    /**
     * Only the order id and price are recorded: order "o1" at price 6 becomes "purchase o1 6".
     */
    public void logPurchase(com.prirarel.plugin.PurchaseInfo p) { add("purchase " + p.orderID + " " + p.price); }
    /**
     * The three onSuccess overloads differ only in their parameters: this one is login, the
     * Activity-only one is logout, and the one with product and order ids is payment.
     */
    public void onSuccess(Activity a, UserInfo user, JSONObject data) { add("login " + user.getUid()); }
    public void onFailed(Activity a, String msg) { add("failed " + msg); }
    public void onCancel(Activity a) { add("loginCancel"); }
    public void onSuccess(Activity a) { add("logout"); }
    /**
     * Product "p1" with order "o1" records "paid p1 o1"; the failed and cancelled payments below
     * use the same id order.
     */
    public void onSuccess(Activity a, String productId, String orderId) { add("paid " + productId + " " + orderId); }
    public void onFailed(Activity a, String productId, String orderId, String msg) { add("payFailed " + productId + " " + orderId + " " + msg); }
    public void onCancel(Activity a, String productId, String orderId) { add("payCancel " + productId + " " + orderId); }
}

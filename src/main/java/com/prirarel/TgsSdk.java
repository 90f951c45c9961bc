/*
 * Singleton facade the game calls to drive a channel SDK. Init, login, logout, payment, product
 * queries, role reports and exit are posted to the main thread and handed to the IFactoryBase
 * taken from MiddleUtils; the listener for each is first stored in a field exposed by a getter.
 * Activity lifecycle calls go to the factory's lifecycle handler and then to every
 * IPluginActivityLifecycle plugin. Most entry points log exceptions through ErrorUtils instead of
 * throwing. Extra login and pay strings are kept here, and the pay string can be read as JSON by
 * key.
 */
package com.prirarel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.prirarel.base.IFactoryBase;
import com.prirarel.bean.OrderInfo;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.SwitchLoginUser;
import com.prirarel.bean.UserInfo;
import com.prirarel.data.JsonObject;
import com.prirarel.error.ErrorUtils;
import com.prirarel.listener.CommonListener;
import com.prirarel.listener.ExitListener;
import com.prirarel.listener.IAntiAddictionListener;
import com.prirarel.listener.ICommonListener;
import com.prirarel.listener.IExitListener;
import com.prirarel.listener.IInitListener;
import com.prirarel.listener.ILoginInitListener;
import com.prirarel.listener.ILoginListener;
import com.prirarel.listener.ILoginRefreshTokenListener;
import com.prirarel.listener.ILogoutListener;
import com.prirarel.listener.IMustUpdateListener;
import com.prirarel.listener.IOnLogoutRequestedListener;
import com.prirarel.listener.IPayBuyItemListener;
import com.prirarel.listener.IPayInitListener;
import com.prirarel.listener.IPayProductListListener;
import com.prirarel.listener.IRejectPrivacyListener;
import com.prirarel.listener.ISwitchAccountListener;
import com.prirarel.listener.InitListener;
import com.prirarel.listener.LoginListener;
import com.prirarel.listener.LogoutListener;
import com.prirarel.listener.PayListener;
import com.prirarel.listener.SwitchAccountListener;
import com.prirarel.plugin.IPluginActivityLifecycle;
import com.prirarel.plugin.IPluginStatistics;
import com.prirarel.plugin.PluginManager;
import com.prirarel.plugin.PurchaseInfo;
import com.prirarel.utils.ConfigUtils;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TgsSdk {
    /**
     * Login and LoginRefreshToken log under the tag "Unity" instead.
     */
    private static final String LOG_TAG = "sdkTgs.frame";

    /* 初始化成功的监听回调 */
    private IInitListener initListener = null;
    /* 登录监听 */
    private ILoginListener loginListener = null;
    /* 账户切换监听 */
    private ILoginListener switchAccountListener = null;
    /* 登出监听 */
    private ILogoutListener logoutListener = null;
    /* 请求注销回调 */
    private IOnLogoutRequestedListener onLogoutRequestedListener = null;
    /* 支付监听 */
    private IPayBuyItemListener payListener = null;
    /* 退出监听 */
    private IExitListener exitListener = null;
    /* 通用监听 */
    private ICommonListener commonListener = null;

    /**
     * Unlike the wrapped listeners above, this field, the next two and payProductListListener hold
     * exactly the object their setter received.
     */
    private IAntiAddictionListener addictionListener = null;

    private IMustUpdateListener mustUpdateListener = null;

    private IRejectPrivacyListener rejectPrivacyListener = null;

    /* 获取商品列表 */
    private IPayProductListListener payProductListListener = null;

    /**
     * Only read and written through getChannelMsg and setChannelMsg.
     */
    private String channelMsg = "";

    private String loginExtraInfo = "";

    /**
     * Kept as raw text and parsed again on each getPayExtraInfoJson call.
     */
    private String payExtraInfo = "";

    /* 单例实例 */
    private static volatile TgsSdk instance = null;
    /* 中间服接口封装对象 */
    private IFactoryBase factoryBase = null;

    private TgsSdk() {
        // Read once and never reassigned, so whatever MiddleUtils returns on the first getInstance
        // call is used for the rest of the process.
        factoryBase = MiddleUtils.getInstance().getFactoryBase();
    }

    /**
     * The unlocked check keeps later calls lock-free. The second check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static TgsSdk getInstance() {
        if (instance == null) {
            synchronized (TgsSdk.class) {
                if (instance == null) {
                    instance = new TgsSdk();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param activity    当前activity
     * @param androidInit 初始化接口
     */
    public void Init(Activity activity, IInitListener androidInit) {
        try {
            // Stored on the calling thread before the posted work. It stays set even when a null
            // activity makes the posted block return without initialising the channel SDK.
            this.setInitListener(androidInit);
            // This try covers only what escapes runOnMainThread itself. An exception in the lambda
            // reaches it only if the lambda runs synchronously.
            Utils.runOnMainThread(() -> {
                if (activity == null) {
                    Log.d(LOG_TAG, "init but activity is null error");
                    return;
                }
                MiddleUtils.getInstance().setInitActivity(activity);
                // Orientation is sampled once from the activity's configuration at init;
                // isLandScape returns this stored flag.
                MiddleUtils.getInstance().setIsLandScape(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                factoryBase.getSdk().init(activity);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 登陆初始化
     *
     * @param activity        当前activity
     * @param loginInitListen 登陆初始化接口
     */
    public void LoginInit(Activity activity, ILoginInitListener loginInitListen) {
        try {
            // Reports success on the main thread without contacting the channel; the activity is
            // not used.
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "channel login init.");
                if (loginInitListen != null) {
                    loginInitListen.onSuccess();
                }
            });

        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 登陆接口
     *
     * @param activity  当前activity
     * @param loginFunc 登陆结果回调接口
     */
    public void Login(Activity activity, ILoginListener loginFunc) {
        try {
            Log.d("Unity", "登陆 " + activity + " ccn=" + this.getCcn());
            // One slot for all logins: a second call before the first finishes replaces the
            // listener the first call stored.
            this.setLoginListener(loginFunc);
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "channel login");
                factoryBase.getUser().login(activity);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 登出
     *
     * @param activity 当前activity
     * @param logoutcb 登出结果回调接口
     */
    public void Logout(Activity activity, ILogoutListener logoutcb) {
        try {
            this.setLogoutListener(logoutcb);
            Utils.runOnMainThread(() -> {
                factoryBase.getUser().logout(activity);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * Answers synchronously on the caller's thread, unlike the posted methods: a non-null listener
     * always gets onFailed, and a null one gets nothing.
     */
    public void LoginRefreshToken(Activity activity, ILoginRefreshTokenListener loginRTokenFunc) {
        Log.d("Unity", "刷新登陆token " + activity + " " + loginRTokenFunc);
        if (loginRTokenFunc != null) {
            loginRTokenFunc.onFailed("Not support refresh token.");
        }
    }

    /**
     * 支付接口初始化
     *
     * @param activity    当前activity
     * @param payInitFunc 支付结果初始化接口
     */
    public void PayInit(Activity activity, IPayInitListener payInitFunc) {
        try {
            // Reports success without contacting the channel.
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "PayInit");
                if (payInitFunc != null) {
                    payInitFunc.onSuccess();
                }
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 初始化支付商品列表
     *
     * @param activity         当前activity
     * @param itemids          商品id列表
     * @param payProductStatus 查询商品列表回调接口
     */
    public void PayProductList(Activity activity, ArrayList<String> itemids, IPayProductListListener payProductStatus) {
        try {
            // Stored without a wrapper, unlike the pay listener below.
            this.setPayProductListListener(payProductStatus);
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "PayProductList");
                factoryBase.getPay().getProductList(activity, itemids);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 支付
     *
     * @param activity      当前activity
     * @param orderInfo     订单信息
     * @param paybuyitemcb  支付结果回调接口
     */
    public void PayBuyItem(Activity activity, OrderInfo orderInfo, IPayBuyItemListener paybuyitemcb) {
        try {
            // Wrapped in PayListener before the pay call is posted, so getPayListener returns the
            // wrapper, not paybuyitemcb.
            this.setPayListener(paybuyitemcb);
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "PayBuyItem");
                factoryBase.getPay().pay(activity, orderInfo);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 消耗指定商品
     *
     * @param activity      当前activity
     * @param param         指定商品id
     */
    public void PayConsume(Activity activity, String param) {
        try {
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "PayConsume");
                // The product id string is passed on unchanged.
                factoryBase.getPay().consumePurchase(activity, param);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 查询商品支付信息
     * @param activity      当前activity
     * @param param 未使用
     */
    public void QueryPurchase(Activity activity, String param){
        try {
            Utils.runOnMainThread(() -> {
                Log.d(LOG_TAG, "PayConsume");
                // param is not passed on; the query covers whatever the factory's queryPurchase
                // returns for this activity.
                factoryBase.getPay().queryPurchase(activity);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 进入游戏上报数据
     *
     * @param activity 当前activity
     * @param roleInfo 角色信息
     */
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo, 1);
    }

    /**
     * 创建新角色上报数据
     *
     * @param activity 当前activity
     * @param roleInfo 角色信息
     */
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo, 2);
    }

    /**
     * 角色升级上报数据
     *
     * @param activity 当前activity
     * @param roleInfo 角色信息
     */
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo, 3);
    }

    /**
     * 提交角色信息
     *
     * @param activity 当前activity
     * @param roleInfo 角色信息
     * @param event    游戏事件：1进入游戏，2创建角色，3角色升级
     */
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int event) {
        try {
            Utils.runOnMainThread(() -> {
                // The login check runs when the posted block executes, not at call time.
                // getUserInfo also yields null when MiddleUtils throws, and then the report is
                // dropped with only an error log.
                UserInfo userinfo = this.getUserInfo();
                if (userinfo == null) {
                    Log.e(LOG_TAG, "用户未登录，无法上传角色");
                    return;
                }

                factoryBase.getUser().submitRoleInfo(activity, roleInfo, event);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 游戏主动退出
     *
     * @param activity 当前activity
     * @param exit     退出结果回调接口
     */
    public void Exit(Activity activity, IExitListener exit) {
        try {
            // Stored wrapped in ExitListener, as with the other wrapped setters.
            setExitListener(exit);
            Utils.runOnMainThread(() -> {
                factoryBase.getSdk().exit(activity);
            });
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    /**
     * 返回对应的渠道Id
     */
    public int getChannelId() {
        // Reads MiddleUtils; getCi below reads ConfigUtils instead.
        return MiddleUtils.getInstance().getChannelId();
    }

    public int getCi() {
        return ConfigUtils.getInstance().getChannelId();
    }

    /**
     * 返回渠道名称
     */
    public String getChannelName() {
        // Has no catch, so an exception from MiddleUtils or trim reaches the caller, unlike
        // getUserInfo.
        return MiddleUtils.getInstance().getChannelName().trim();
    }

    /**
     * 返回ccn
     */
    public String getCcn() {
        return MiddleUtils.getInstance().getCcn().trim();
    }

    /**
     * 返回渠道SDK版本号
     */
    public String getChannelSdkVersionName() {
        return MiddleUtils.getInstance().getChannelSdkVersion();
    }

    public UserInfo getUserInfo() {
        try {
            return MiddleUtils.getInstance().getUserInfo();
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
        return null;
    }

    /**
     * @param key 自定参数key
     * @return 自定的参数值
     */
    public String getCustomParams(String key) {
        try {
            // Both key and value are trimmed: key " foo " looks up "foo". A null key or a null
            // value throws inside the try, so the caller gets "".
            return MiddleUtils.getInstance().getConfigValue(key.trim()).trim();
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
        return "";
    }

    public boolean IsChannelHasExitDialog() {
        try {
            // Any exception, including a missing factory SDK object, gives false.
            return this.factoryBase.getSdk().isChannelHasExitDialog();
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
        return false;
    }

    public Boolean isLandScape() {
        try {
            // Boxed return; an exception gives false, never null.
            return MiddleUtils.getInstance().isLandScape();
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
        return false;
    }

    /* 以下会转发SDK Activity的相关生命周期回调 */

    public void onCreate(Activity activity) {
        Log.d(LOG_TAG, "onCreate");
        try {
            // The created activity becomes the init activity, so the latest onCreate overrides the
            // one recorded by Init.
            MiddleUtils.getInstance().setInitActivity(activity);
            // Factory and plugins share one try, so if the factory's handler throws, no plugin
            // sees this event. The same holds for every forwarder below.
            factoryBase.getLifecycle().onCreate(activity);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onCreate(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onStart(Activity activity) {
        Log.d(LOG_TAG, "onStart");
        try {
            factoryBase.getLifecycle().onStart(activity);
            // Each IPluginActivityLifecycle plugin is called after the factory's handler.
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onStart(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onResume(Activity activity) {
        Log.d(LOG_TAG, "onResume");
        try {
            factoryBase.getLifecycle().onResume(activity);
            // Only the game's own activity calls arrive here; SdkApplication tracks foreground and
            // background separately.
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onResume(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onPause(Activity activity) {
        Log.d(LOG_TAG, "onPause");
        try {
            factoryBase.getLifecycle().onPause(activity);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onPause(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onStop(Activity activity) {
        Log.d(LOG_TAG, "onStop");
        try {
            factoryBase.getLifecycle().onStop(activity);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onStop(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onRestart(Activity activity) {
        Log.d(LOG_TAG, "onRestart");
        try {
            factoryBase.getLifecycle().onRestart(activity);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onRestart(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(LOG_TAG, "onNewIntent");
        try {
            // The same intent object goes to the factory and then to the plugins.
            factoryBase.getLifecycle().onNewIntent(activity, intent);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onNewIntent(activity, intent), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult");
        try {
            factoryBase.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
            // Codes and data are forwarded unchanged; nothing here filters by requestCode.
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onActivityResult(activity, requestCode, resultCode, data), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(LOG_TAG, "onRequestPermissionsResult");
        try {
            factoryBase.getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            // Arrays are passed as received, so a change made by the factory is seen by the
            // plugins.
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(LOG_TAG, "onConfigurationChanged");
        try {
            factoryBase.getLifecycle().onConfigurationChanged(activity, newConfig);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onConfigurationChanged(activity, newConfig), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public void onDestroy(Activity activity) {
        Log.d(LOG_TAG, "onDestroy");
        try {
            // Nothing here clears the init activity on destroy.
            factoryBase.getLifecycle().onDestroy(activity);
            PluginManager.getInstance().invokePlugins(plugin -> plugin.onDestroy(activity), IPluginActivityLifecycle.class);
        } catch (Exception exception) {
            ErrorUtils.printExceptionInfo(exception);
        }
    }

    public IInitListener getInitListener() {
        return initListener;
    }

    public TgsSdk setInitListener(IInitListener initListener) {
        // Stores a new InitListener around the argument, so the getter returns the wrapper, not
        // the object passed in.
        this.initListener = new InitListener(initListener);
        // The static instance is this object, since the private constructor is reached only from
        // getInstance.
        return instance;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public TgsSdk setLoginListener(ILoginListener loginListener) {
        this.loginListener = new LoginListener(loginListener);
        return instance;
    }


    public ILoginListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public TgsSdk setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        // SwitchAccountListener adapts the switch-account callback so it can be held in an
        // ILoginListener field.
        this.switchAccountListener = new SwitchAccountListener(switchAccountListener);
        return instance;
    }

    public IOnLogoutRequestedListener getOnLogoutRequestedListener() {
        return onLogoutRequestedListener;
    }

    public TgsSdk setOnLogoutRequestedListener(
            IOnLogoutRequestedListener onLogoutRequestedListener
    ) {
        // Stored as given, without a wrapper.
        this.onLogoutRequestedListener = onLogoutRequestedListener;
        return instance;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public TgsSdk setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = new LogoutListener(logoutListener);
        return instance;
    }

    public IPayBuyItemListener getPayListener() {
        return payListener;
    }

    public TgsSdk setPayListener(IPayBuyItemListener payListener) {
        // Replaced on each PayBuyItem call, so results of an earlier unfinished payment meet the
        // newest listener.
        this.payListener = new PayListener(payListener);
        return instance;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public TgsSdk setExitListener(IExitListener exitListener) {
        this.exitListener = new ExitListener(exitListener);
        return instance;
    }

    public ICommonListener getCommonListener() {
        return commonListener;
    }

    public TgsSdk setCommonListener(ICommonListener commonListener) {
        // Only this setter fills the common listener; no method here stores one on its own.
        this.commonListener = new CommonListener(commonListener);
        return instance;
    }

    public IAntiAddictionListener getAntiAddictionListener() {
        return addictionListener;
    }

    public TgsSdk setAntiAddictionListener(IAntiAddictionListener addictionListener) {
        // Stored as given; the getter returns the same object.
        this.addictionListener = addictionListener;
        return instance;
    }

    public IMustUpdateListener getMustUpdateListener() {
        return mustUpdateListener;
    }

    public TgsSdk setMustUpdateListener(IMustUpdateListener mustUpdateListener) {
        this.mustUpdateListener = mustUpdateListener;
        return instance;
    }

    public IRejectPrivacyListener getRejectPrivacyListener() {
        return rejectPrivacyListener;
    }

    public TgsSdk setRejectPrivacyListener(IRejectPrivacyListener rejectPrivacyListener) {
        this.rejectPrivacyListener = rejectPrivacyListener;
        return instance;
    }

    public IPayProductListListener getPayProductListListener() {
        return payProductListListener;
    }

    public TgsSdk setPayProductListListener(IPayProductListListener payProductListListener) {
        // Also replaced by PayProductList on each call.
        this.payProductListListener = payProductListListener;
        return instance;
    }

    /**
     * 呼协登录
     */
    public static void huLogin(Activity activity, UserInfo huLoginInfo, ILoginListener iLoginListener) {
        // Static and hands the listener straight to MiddleUtils, so loginListener is not updated.
        MiddleUtils.getInstance().doHuLogin(activity, huLoginInfo, iLoginListener);
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    public void setChannelMsg(String channelMsg) {
        this.channelMsg = channelMsg;
    }

    public SwitchLoginUser getSwitchLoginUser(){
        return MiddleUtils.getInstance().getSwitchLoginUser();
    }

    public void SetLoginExtraInfo(Activity activity, String info) {
        // The activity argument is not used; the text is kept for getLoginExtraInfo.
        loginExtraInfo= info;
    }

    public String getLoginExtraInfo() {
        return loginExtraInfo;
    }
    public void SetPayExtraInfo(Activity activity, String info) {
        this.payExtraInfo = info;
    }
    public String getPayExtraInfo() {
        return payExtraInfo;
    }
    public JSONObject getPayExtraInfoJson()
    {
        // Null or empty text returns null without parsing.
        if (payExtraInfo==null || payExtraInfo.length() <= 0 ){
            return  null;
        }
        return JsonObject.json(payExtraInfo);
    }
    public Object getPayExtraValue(String key)
    {
        // With a null key the text is never parsed and the result is null.
        JSONObject extrainfoJson = null;
        if (key != null){
            extrainfoJson = getPayExtraInfoJson();
        }

        Object value = null;
        if (extrainfoJson != null){
            // opt gives null for an absent key. Example: for payExtraInfo {"a":1}, key "a" gives 1
            // and key "b" gives null.
            value = extrainfoJson.opt(key);
        }

        return value;
    }

    public static String getChannelIdentifier()
    {
        return ConfigUtils.getInstance().getChannelIdentifier();
    }

    public static void logRegister(String userID, String channelID)
    {
        // Static, so it works without getInstance. Each IPluginStatistics plugin gets the same
        // arguments.
        PluginManager.getInstance().invokePlugins(plugin -> plugin.logRegister(userID, channelID), IPluginStatistics.class);
    }

    public static void logPurchase(String orderID, String productType, String productName, String productID, int count,
                                   String channel, String currency, int price, boolean success)
    {
        // One PurchaseInfo is shared by every plugin, so a field changed by one plugin is seen by
        // the plugins after it.
        PurchaseInfo info = new PurchaseInfo();
        info.orderID = orderID;
        info.productType = productType;
        info.productName = productName;
        info.productID = productID;
        info.count = count;
        info.channel = channel;
        info.currency = currency;
        info.price = price;
        info.success = success;

        PluginManager.getInstance().invokePlugins(plugin -> plugin.logPurchase(info), IPluginStatistics.class);
    }
}

/*
 * Holds the SDK's process-wide middle-layer state in one lazily built singleton: the channel
 * factory loaded by reflection at construction, the current user and role, server switch objects,
 * orientation, the init activity and assorted flags. Channel queries read ConfigUtils, and calls
 * that reach the channel go through the IFactoryBase. Failures are logged through ErrorUtils and
 * turned into a default return value. Optional components, such as barcode scanning, event
 * reporting and the channel type lookup, are reached by class name through reflection, so when one
 * is absent the call only logs an error or yields a fallback. Until onApplicationInit runs,
 * targetSdkVersion keeps its default and the factory lifecycle has not started.
 */
package com.prirarel.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prirarel.base.IFactoryBase;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.SwitchInfo;
import com.prirarel.bean.SwitchLoginUser;
import com.prirarel.bean.UserInfo;
import com.prirarel.error.ErrorUtils;
import com.prirarel.listener.ILoginListener;
import com.prirarel.listener.IResultListener;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class MiddleUtils {
    private static final String TAG = "sdkTgs.mus";
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile MiddleUtils instance = null;
    /**
     * Null when the reflective load in the constructor fails. Methods that reach through it wrap
     * the call in try, so a null factory only logs and returns a default.
     */
    private IFactoryBase factoryBase = null;
    private UserInfo userInfo = null;
    private RoleInfo roleInfo = null;
    private boolean isLandScape = false;
    private SwitchInfo forbiddenLogin;//是否封禁登陆
    private SwitchInfo forbiddenPay;//是否封禁充值
    /**
     * Read by isSwitchLoginPrompt, where null counts as off.
     */
    private SwitchInfo switchLoginPrompt = null;
    private SwitchInfo switchLoginInfo = null;
    private SwitchInfo switchPayInfo = null;
    private SwitchInfo singleSwitchLoginInfo = null;
    private boolean isCheckPay = false;
    private Activity initActivity = null;
    private String mPackageName = "";
    private String httpAesKey = "";
    private String httpAesKeyIndex = "";
    private boolean initFailedInvoked = false;
    private boolean isLoginFailedReported = false;
    /**
     * Defaults to LOLLIPOP (21) until onApplicationInit records the app's real value, so
     * isTargetSdkVersionUpP reports false before that.
     */
    private int targetSdkVersion = Build.VERSION_CODES.LOLLIPOP;
    private boolean isHuKicking = false;
    private int payIdStatus = 0;
    /**
     * Created lazily by setPushRegId or getPushRegId and shared by both.
     */
    private JSONObject pushRegIdObj;
    private JSONObject passConfObj;
    private SwitchLoginUser switchLoginUser = null;
    private static final int NEW_ADD_FORBIDDEN = 1;
    private boolean isInitOaidLibSuccess = true;
    private boolean isNeedActive = false;

    private MiddleUtils(){
        try {
            // The class name is joined from three parts. Any failure, such as the class not being
            // found, not implementing IFactoryBase or lacking a usable no-arg constructor, lands
            // in the catch.
            factoryBase = (IFactoryBase) Class.forName(EncryptUtils.getFactoryPrefix() + ConfigUtils.getInstance().getFactoryMiddle() + EncryptUtils.getFactorySuffix()).newInstance();
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
            factoryBase = null;
        }
    }

    public static MiddleUtils getInstance(){
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null){
            synchronized (MiddleUtils.class) {
                if (instance == null){
                    instance = new MiddleUtils();
                }
            }
        }
        return instance;
    }

    public IFactoryBase getFactoryBase(){
        return factoryBase;
    }

    /**
     * 调用子级渠道工厂的生命周期函数
     * @param context
     */
    public void onApplicationInit(Context context){
        try {
            //记录一下应用的targetSdkVersion
            setTargetSdkVersion(((Application) context).getApplicationInfo().targetSdkVersion);
            factoryBase.getLifecycle().onApplicationInit(context); //传入application
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public int getChannelId(){
        try {
            // The original channel id wins when it is non-zero. For example, org 0 and channel 27
            // gives 27, and org 5 gives 5. Returns 0 if ConfigUtils throws.
            return ConfigUtils.getInstance().getOrgChannelId() != 0 ? ConfigUtils.getInstance().getOrgChannelId() : ConfigUtils.getInstance().getChannelId();
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        return 0;
    }

    @Deprecated
    public int getThirdChannelId(){
        try {
            return ConfigUtils.getInstance().getThirdChannelId();
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        return 0;
    }

    public int getChannelType(){
        try {
            // Only QK_CHANNEL_ID goes on to the reflective lookup. Every other channel returns the
            // third channel id directly.
            if (ConfigUtils.getInstance().getChannelId() != ConstantUtils.QK_CHANNEL_ID) return ConfigUtils.getInstance().getThirdChannelId();
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
            return 0;
        }

        String name = "com.quicksdk.Extend";
        try {
            // Only the QK channel gets here; any failure below is swallowed and falls through to
            // the fixed value.
            Class<?> rClass = Class.forName(name);
            if (rClass != null) {
                Constructor<?>[] constructors = rClass.getDeclaredConstructors();
                // After setAccessible, every constructor reports accessible, so the first declared
                // one is used. If it needs arguments, newInstance throws and the method returns
                // 134.
                AccessibleObject.setAccessible(constructors, true);
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        Object obj = constructor.newInstance();
                        Method method = rClass.getMethod("getChannelType");
                        return (Integer)method.invoke(obj);
                    }
                }
            }
        } catch (Exception e){
            // 反射失败时使用默认渠道类型
        }

        // Returned when the class is missing, has no constructors, or reflection throws.
        return 134;
    }

    public String getChannelName(){
        return ConfigUtils.getInstance().getChannelName();
    }

    public String getCcn(){return ConfigUtils.getInstance().getChannelClassName();}

    public UserInfo getUserInfo(){
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    public RoleInfo getRoleInfo(){
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo){
        this.roleInfo = roleInfo;
    }

    /**
     * 获取自定义配置信息
     *
     * @param key
     * @return
     */
    public String getConfigValue(String key){
        return ConfigUtils.getInstance().getCustomValue(key);
    }

    /**
     * 启动二维码扫描界面
     * @param activity
     * @param qrcodeString
     */
    public void launchBarcodeScanner(final Activity activity, final String qrcodeString){
        try {
            Class<?> scanUtilsClass = Class.forName("com.hu.zxlib.common.ScanUtils");
            if (scanUtilsClass != null) {
                Method launchScanMethod = scanUtilsClass.getDeclaredMethod("launchBarcodeScanner", Activity.class, String.class);
                // The Class object is passed as receiver, which Method.invoke ignores for a static
                // method. An instance method would throw, and that is caught and logged.
                launchScanMethod.invoke(scanUtilsClass, activity, qrcodeString);
            }
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    public String getDeviceId(Context context) {
        return DeviceInfoUtils.getInstance(context).getDeviceId();
    }

    /**
     * 获取OAID
     * @param context
     */
    public void getOAID(Context context, IResultListener resultListener) {
        DeviceInfoUtils.getInstance(context).getOAID(context, resultListener);
    }

    /**
     * 设置是横屏
     *
     * @param isLand
     */
    public void setIsLandScape(boolean isLand) {
        this.isLandScape = isLand;
    }

    /**
     * 是否是橫屏
     *
     * @return
     */
    public boolean isLandScape() {
        return this.isLandScape;
    }

    /**
     * 是否封禁登陆
     */
    public SwitchInfo isForbiddenLogin() {
        return forbiddenLogin;
    }

    public void setForbiddenLogin(SwitchInfo forbiddenLogin) {
        this.forbiddenLogin = forbiddenLogin;
    }

    /**
     * 是否封禁充值
     */
    public SwitchInfo isForbiddenPay() {
        return forbiddenPay;
    }

    public void setForbiddenPay(SwitchInfo forbiddenPay){this.forbiddenPay = forbiddenPay;}

    /**
     * 是否显示大号统计弹窗
     */
    public Boolean isSwitchLoginPrompt() {
        // A switch that was never set reads as off, so the boxed result is never null.
        return switchLoginPrompt != null && switchLoginPrompt.getStatus();
    }

    public void setSwitchLoginPrompt(SwitchInfo switchLoginPrompt) {
        this.switchLoginPrompt = switchLoginPrompt;
    }

    /**
     * 是否开启登录成功上报
     */
    public Boolean isSwitchLogin() {
        return switchLoginInfo != null && switchLoginInfo.getStatus();
    }

    /**
     * 是否开启充值上报
     */
    public Boolean isSwitchPay() {
        return switchPayInfo != null && switchPayInfo.getStatus();
    }

    /**
     * 是否开启单账号上报
     */
    public Boolean isSingleSwitchLogin() {
        return singleSwitchLoginInfo != null && singleSwitchLoginInfo.getStatus();
    }

    /**
     * 是否开启充值防盗刷
     *
     * @return
     */
    public boolean isCheckPay() {
        return isCheckPay;
    }

    /**
     * 获取渠道sdk版本
     *
     * @return
     */
    public String getChannelSdkVersion() {
        try {
            // Returns an empty string when the factory is null or getSdk throws.
            return factoryBase.getSdk().getChannelVersion();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return "";
    }

    /**
     * 获取初始化的屏幕
     *
     * @return
     */
    public Activity getInitActivity() {
        return initActivity;
    }

    /**
     * 设置初始化的屏幕
     *
     * @param activity
     */
    public void setInitActivity(Activity activity) {
        this.initActivity = activity;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }


    /**
     * 初始化是否失败Invoke过
     *
     * @return
     */
    public boolean isInitFailedInvoked() {
        return initFailedInvoked;
    }

    /**
     * 初始化是否失败Invoke过
     *
     * @param invoke
     */
    public void setInitFailedInvoked(boolean invoke) {
        this.initFailedInvoked = invoke;
    }

    /**
     * 执行特殊处理的登录逻辑
     *
     * @param activity
     * @param userInfo
     * @param listener
     */
    public void doHuLogin(final Activity activity, final UserInfo userInfo, final ILoginListener listener) {
        try {
        // 判断是否是特殊处理渠道
            if (factoryBase != null && factoryBase.getUser() != null) {
                String loginParams = factoryBase.getUser().getChannelLoginParams();
                if (!TextUtils.isEmpty(loginParams) && !loginParams.equalsIgnoreCase("null")) {
                    // 需要特殊处理渠道,在外部判断后处理.
                    return;
                }
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        // Reached when there are no such params or the check threw. The given userInfo is passed
        // on unchanged.
        listener.onSuccess(userInfo);
    }


    /**
     * 登录失败处理
     *
     * @param response
     */
    public void loginFailedHandle(String response) {
        try  {
            Log.d(TAG, "lfh");
            if (response.contains("java.io.FileNotFoundException")) {
                Log.d(TAG, "lfh...if");
                return;
            }

            if (!isSwitchLoginPrompt()) {
                Log.d(TAG, "lfh...else r1");
                return;
            }

            if (isLoginFailedReported) {
                Log.d(TAG, "lfh...else r2");
                return;
            }

        } catch (Exception e){
        }
    }

    public void setTargetSdkVersion(int version){
        this.targetSdkVersion = version;
    }

    public boolean isTargetSdkVersionUpP(){
        // P is API 28. For example, a recorded 29 gives true, and the default 21 gives false.
        return targetSdkVersion >= Build.VERSION_CODES.P;
    }

    public boolean isHuKicking() {
        return isHuKicking;
    }

    public void setHuKicking(boolean huKicking) {
        isHuKicking = huKicking;
    }

    public void resetKickFlag() {
        // Clears both StaticUtils kick flags and the kicking flag. getInstance returns this same
        // singleton.
        StaticUtils.sIsKickSuccess = false;
        MiddleUtils.getInstance().setHuKicking(false);
        StaticUtils.sIsPromptAlreadyShow = false;
    }

    public int getPayIdStatus() {
        return payIdStatus;
    }

    public void setPayIdStatus(int status) {
        this.payIdStatus = status;
    }

    public void setPushRegId(String key, String pushRegId) {
        // Storing the same key again overwrites it. For example, putting ("a","1") and then
        // ("a","2") leaves {"a":"2"}.
        if (pushRegIdObj == null) {
            pushRegIdObj = new JSONObject();
        }
        try {
            pushRegIdObj.put(key, pushRegId);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public JSONObject getPushRegId() {
        if (pushRegIdObj == null) {
            pushRegIdObj = new JSONObject();
        }
        // Returns the stored object itself, so a caller's changes alter the kept ids.
        return pushRegIdObj;
    }

    public void setPassConfObj(JSONObject passConfObj) {
        this.passConfObj = passConfObj;
    }

    public JSONObject getPassConfObj() {
        return passConfObj;
    }

    public SwitchLoginUser getSwitchLoginUser() {
        return switchLoginUser;
    }

    public void setSwitchLoginUser(SwitchLoginUser switchLoginUser) {
        this.switchLoginUser = switchLoginUser;
    }

    public boolean isInitOaidLibSuccess() {
        return isInitOaidLibSuccess;
    }

    public void setInitOaidLibSuccess(boolean initOaidLibSuccess) {
        isInitOaidLibSuccess = initOaidLibSuccess;
    }

    public boolean isNeedActive() {
        return isNeedActive;
    }

    public void setNeedActive(boolean needActive) {
        isNeedActive = needActive;
    }

    public void setIsAgreeProtocol(Activity activity) {
        // Always stores true. The write runs on the thread pool, so an immediate
        // getIsAgreeProtocol may still read the old value.
        Utils.setIsAgreeProtocol(activity, true);
    }

    public boolean getIsAgreeProtocol(Context context) {
        return Utils.getIsAgreeProtocol(context);
    }

    /**
     * T4D埋点上报
     * @param eventId
     * @param eventParams
     * @param reportChannel
     */
    public void sendEvent(int eventId, Bundle eventParams, List<Integer> reportChannel) {
        try {
            // Looks up the static sendEvent(int, Bundle, List) on this class. The String overload
            // below uses a different class name, and a missing class only logs.
            Class<?> t4dSdkClass = Class.forName("com.hu.plugin.data.all.DataSDK");
            if (t4dSdkClass != null) {
                Method sendEventMethod = t4dSdkClass.getDeclaredMethod("sendEvent", int.class, Bundle.class, List.class);
                sendEventMethod.invoke(t4dSdkClass, eventId, eventParams, reportChannel);
            }
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void sendEvent(String eventName, Bundle eventParams, List<Integer> reportChannel) {
        try {
            Class<?> t4dSdkClass = Class.forName("com.hu.plugin.data.DataSDK");
            if (t4dSdkClass != null) {
                Method sendEventMethod = t4dSdkClass.getDeclaredMethod("sendEvent", String.class, Bundle.class, List.class);
                sendEventMethod.invoke(t4dSdkClass, eventName, eventParams, reportChannel);
            }
        } catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }
}

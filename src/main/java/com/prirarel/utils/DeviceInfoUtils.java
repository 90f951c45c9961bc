/*
 * Collects device and system facts for the rest of the SDK and hands them out through one shared
 * instance. The constructor reads the fixed facts once: model, OS version, language, CPU line from
 * /proc/cpuinfo, total memory from /proc/meminfo and screen size. Identifier getters (IMEI, SIM
 * data, phone number, Android ID, MAC) query the system on every call and return "" when the
 * permission check or MiddleUtils' agreement check fails, or when anything throws. The device ID
 * is derived once, stored in a file in the app's files folder, and read back from there
 * afterwards. The context saved by getInstance is shared state that the screen, MAC and device-ID
 * code read.
 */
package com.prirarel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.prirarel.bean.AppInfo;
import com.prirarel.error.ErrorUtils;
import com.prirarel.listener.IResultListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoUtils {
    private static final String TAG = "sdkTgs.diu";
    private static volatile DeviceInfoUtils instance = null;
    private final int BUFFER_SIZE = 1024 * 8;
    /**
     * Replaced on every getInstance call, so getWifiMacAddress and getDeviceId use the most
     * recently passed context, while screen size comes from the context in place at first
     * construction.
     */
    private static Context mContext;
    /**
     * Package-private and returned as the same object by getAppInfoList, so entries added by
     * callers are what getAppInfo serializes.
     */
    List<AppInfo> mAppInfoList = new ArrayList<>();
    /**
     * Empty until getDeviceId fills it; the empty value is how getDeviceId knows it has not run
     * yet.
     */
    private String deviceId = "";
    private String deviceName = "";
    private String OSName = "";
    private String OSVersion = "";
    private String OSVersionName = "";
    private String OSLanguage = "";
    private String cpuType = "";
    private long totalMemory = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Each helper catches its own exceptions, so a failed step leaves only its own field at "" or
     * 0 and the remaining steps still run.
     */
    private DeviceInfoUtils() {
        try {
            deviceName = Build.MODEL;
            OSName = "Android";
            OSVersion = String.valueOf(Build.VERSION.SDK_INT);
            OSVersionName = String.valueOf(Build.VERSION.RELEASE);
            OSLanguage = Locale.getDefault().getLanguage();
            cpuType = readCpuType();
            totalMemory = readTotalMemory();
            setScreenParams();
        } catch (Exception ignored) {
        }
    }

    /**
     * The context is stored before the null check because the constructor's setScreenParams reads
     * mContext; volatile plus the second check inside the lock keep concurrent first calls from
     * building two instances.
     */
    static public DeviceInfoUtils getInstance(Context context) {
        DeviceInfoUtils.mContext = context;
        if (instance == null) {
            synchronized (DeviceInfoUtils.class) {
                if (instance == null) {
                    instance = new DeviceInfoUtils();
                }
            }
        }
        return instance;
    }

    //这个方法需要“android.permission.READ_PHONE_STATE”权限
    public String getImei(Context con) {
        try {
            if (!PermissionUtils.checkPermission(con, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(con)) {
                Log.d("sdkTgs", "gIAP...imei return");
                return "";
            }
            TelephonyManager telMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telMgr.getDeviceId().trim();
            Log.d("sdkTgs", "gIAP...imei");
            if (TextUtils.isEmpty(imei)) {
                return "";
            }
            return imei;
        } catch (Exception ignored) {
        }
        Log.d("sdkTgs", "gIAP...imei ex");
        return "";
    }

    // OAID is fetched through an optional plugin loaded by reflection
    private void getOaid(Context context, IResultListener iResultListener) {
        try {
            Log.d(TAG, "getOaid request");
            Class clazz = Class.forName("com.hu.plugin.oaid.Utils");
            Method getOaid = clazz.getDeclaredMethod("getOaid", Context.class, IResultListener.class);
            getOaid.invoke(clazz, context, iResultListener);
        } catch (Exception ignored) {
            Log.d(TAG, "getOaid...ex");
            if (iResultListener != null) {
                iResultListener.onRet("");
            }
        }
    }


    //参数1：传入的应用程序上下文
    public String getAndroidId(Context con) {
        // Unlike the telephony getters, there is no permission check here, and agreement is
        // checked against MiddleUtils' init activity rather than the passed context.
        try {
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(MiddleUtils.getInstance().getInitActivity())) {
                Log.d("sdkTgs", "gIAP...adid return");
                return "";
            }
            String adidStr = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("sdkTgs", "gIAP...adid");
            return adidStr;
        } catch (Exception e) {
        }
        Log.d("sdkTgs", "gIAP...adid ex");
        return "";
    }

    //这个方法需要“android.permission.READ_PHONE_STATE”权限
    public String getSubscriberId(Context con) {
        try {
            if (!PermissionUtils.checkPermission(con, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(con)) {
                Log.d("sdkTgs", "gIAP...subid return");
                return "";
            }
            TelephonyManager telMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            String subIdStr = telMgr.getSubscriberId();
            Log.d("sdkTgs", "gIAP...subid");
            return subIdStr;
        } catch (Exception e) {
        }
        Log.d("sdkTgs", "gIAP...subid ex");
        return "";
    }

    //这个方法需要“android.permission.READ_PHONE_STATE”权限
    public String getSimSerialNumber(Context con) {
        try {
            if (!PermissionUtils.checkPermission(con, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(con)) {
                Log.d("sdkTgs", "gIAP...simsn return");
                return "";
            }
            TelephonyManager telMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            String simsnStr = telMgr.getSimSerialNumber();
            Log.d("sdkTgs", "gIAP...simsn");
            return simsnStr;
        } catch (Exception e) {
        }
        Log.d("sdkTgs", "gIAP...simsn ex");
        return "";
    }

    //这个方法需要“android.permission.READ_PHONE_STATE”权限
    public String getSimCountryIso(Context con) {
        try {
            if (!PermissionUtils.checkPermission(con, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(con)) {
                Log.d("sdkTgs", "gIAP...simciso return");
                return "";
            }
            TelephonyManager telMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            String simcisoStr = telMgr.getSimCountryIso();
            Log.d("sdkTgs", "gIAP...simciso " + simcisoStr);
            return simcisoStr;
        } catch (Exception e) {
        }
        Log.d("sdkTgs", "gIAP...simciso ex");
        return "";
    }

    //需要添加权限：<uses-permission android:name="android.permission.READ_PHONE_STATE"/>
    public String getMobileNumber(Context con) {
        try {
            if (!PermissionUtils.checkPermission(con, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(con)) {
                Log.d("sdkTgs", "gIAP...pnum return");
                return "";
            }
            TelephonyManager telMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            String pnumStr = telMgr.getLine1Number();
            Log.d("sdkTgs", "gIAP...pnum");
            return pnumStr;
        } catch (Exception e) {
        }
        Log.d("sdkTgs", "gIAP...pnum ex");
        return "";
    }

    /**
     * Reads ro.serialno through the hidden SystemProperties.get(key, default) by reflection. It
     * gives "unknown" when the property is unset and the literal "null" when reflection fails, so
     * the result is never empty and always feeds a non-empty string into the device-ID hash.
     */
    private String getSerialNo() {
        String serialNo = "null";
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class,
                    String.class);
            serialNo = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception ignored) {
        }
        return serialNo;
    }

    //需要添加权限：<uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>
    @SuppressLint("MissingPermission")
    public String getWifiMacAddress() {
        try {
            if (!MiddleUtils.getInstance().getIsAgreeProtocol(MiddleUtils.getInstance().getInitActivity())) {
                Log.d("sdkTgs", "gIAP...macadd return");
                return "";
            }
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                String macAddress = wm.getConnectionInfo().getMacAddress();
                Log.d("sdkTgs", "gIAP...macadd");
                if (TextUtils.isEmpty(macAddress)) {
                    return "";
                }
                return macAddress;
            }
        } catch (Exception ignored) {
            Log.d("sdkTgs", "gIAP...macadd ex");
        }
        return "";
    }

    /**
     * Takes only the first line and drops its first two whitespace tokens. For example, "Processor
     * : AArch64 Processor rev 4" splits into [Processor, :, AArch64, Processor, rev, 4], and the
     * loop rejoins the rest as "AArch64 Processor rev 4".
     */
    public String readCpuType() {
        String ret = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, BUFFER_SIZE);
            // Repeated spaces and tabs collapse into single separators here, so the rebuilt string
            // has one space between words.
            String[] info = br.readLine().split("\\s+");
            for (int i = 2; i < info.length; i++) {
                ret += info[i];
                if (i < (info.length - 1)) {
                    ret += " ";
                }
            }
            br.close();
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * The result is the current display's pixel size in its current orientation at the time of
     * construction; it is not refreshed later.
     */
    private void setScreenParams() {
        try {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception ignored) {
        }
    }

    /**
     * The first /proc/meminfo line has the form "MemTotal: 3809856 kB", so token 1 is the number
     * in kB. A missing file or a non-numeric token gives 0.
     */
    private long readTotalMemory() {
        try {
            final String FILE_PATH = "/proc/meminfo";
            FileReader fr = new FileReader(FILE_PATH);
            BufferedReader br = new BufferedReader(fr, BUFFER_SIZE);
            int totalMem = Integer.valueOf(br.readLine().split("\\s+")[1]);
            br.close();
            return totalMem;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Made once from the serial number and the model, kept in DEVICE_ID_FILE_NAME in the app's
     * files folder, and read back from there afterwards.
     */
    public String getDeviceId() {
        // The in-memory value short-circuits all file access after the first success.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                File file = new File(mContext.getFilesDir(), ConstantUtils.DEVICE_ID_FILE_NAME);
                if (file.exists()) {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String kept = br.readLine();
                    br.close();
                    // Only the first line of the file is used, trimmed; an empty or blank file
                    // falls through to regeneration below.
                    deviceId = kept != null ? kept.trim() : "";
                }
                if (TextUtils.isEmpty(deviceId)) {
                    // The same serial and model always give the same MD5 hex, so a lost file is
                    // recreated with the same ID on the same hardware. If the write throws, the ID
                    // stays in memory for this process only.
                    deviceId = EncryptUtils.md5(getSerialNo() + deviceName);
                    FileWriter fw = new FileWriter(file);
                    fw.write(deviceId);
                    fw.close();
                }
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
        }
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOSName() {
        return OSName;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getOSVersionName() {
        return OSVersionName;
    }

    public String getOSLanguage() {
        return OSLanguage;
    }

    public void getOAID(Context context, IResultListener iResultListener) {
        getOaid(context, iResultListener);
    }

    public String getCpuType() {
        return cpuType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    /**
     * Each entry becomes {"name","pkg","size"}; an entry whose put throws is skipped rather than
     * ending the loop, so the array can be shorter than the list.
     */
    public JSONArray getAppInfo() {
        JSONArray appInfoJsonArr = new JSONArray();
        for (int i = 0; i < mAppInfoList.size(); i++) {
            try {
                JSONObject appInfoJsonObj = new JSONObject();
                appInfoJsonObj.put("name", mAppInfoList.get(i).getAppName());
                appInfoJsonObj.put("pkg", mAppInfoList.get(i).getPackageName());
                appInfoJsonObj.put("size", mAppInfoList.get(i).getApkSize());
                appInfoJsonArr.put(appInfoJsonObj);
            } catch (Exception ignored) {
            }
        }
        return appInfoJsonArr;
    }

    public List<AppInfo> getAppInfoList() {
        return mAppInfoList;
    }
}

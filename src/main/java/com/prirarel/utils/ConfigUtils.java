/*
 * Holds SDK configuration as a process-wide singleton. init has XmlUtils parse the config XML,
 * then initConfigValue copies known keys from configValues into typed fields, with fallbacks for
 * missing or malformed values. The typed fields reflect only what configValues held when
 * initConfigValue ran; later addValue calls change getCustomValue results but not those fields.
 * Any exception in either step is printed rather than thrown, leaving defaults in place.
 */
package com.prirarel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirarel.error.ErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.prirarel.utils.ConstantUtils.CHANNEL_ID;
import static com.prirarel.utils.ConstantUtils.CHANNEL_IDENTIFIER;
import static com.prirarel.utils.ConstantUtils.CHANNEL_NAME;
import static com.prirarel.utils.ConstantUtils.ORG_CHANNEL_ID;
import static com.prirarel.utils.ConstantUtils.PRODUCT_ID;
import static com.prirarel.utils.ConstantUtils.PRODUCT_KEY;
import static com.prirarel.utils.ConstantUtils.SAMPLE_CHANNEL_CLASS_NAME;
import static com.prirarel.utils.ConstantUtils.SHARED_PREFERENCES_KEY_HU_CHANNEL_IMG_ID;
import static com.prirarel.utils.ConstantUtils.THIRD_CHANNEL_ID;

/*
xml中配置：读取的字段存到map中，通过类的get、set读取sdk中的配置字段。
 */
public class ConfigUtils {

    /**
     * volatile makes the instance built inside the lock visible to threads that read it without
     * locking.
     */
    private volatile static ConfigUtils instance;
    private ConfigUtils(){}

    private static final String TAG = "sdkTgs.cfgus";

    private String channelClassName = "";
    private String channelName = "";
    private String productKey = "";
    private String productId = "";
    private String channelIdentifier = "";

    /**
     * Stays 0 when the key is absent and becomes -1 when present but not an integer.
     */
    private int channelId = 0;
    /**
     * Keeps its earlier value when the key is absent or unparseable.
     */
    private int orgChannelId = 0;
    /**
     * Becomes -2 when present but not an integer; keeps its earlier value when absent.
     */
    private int thirdChannelId = 0;
    private int channelImgId = 0;

    /**
     * Keys getCustomValue hides from callers; getValue ignores this list.
     */
    public List<String> forbiddenKeyList = new ArrayList<>();
    public HashMap<String, List<String>> configArrays = new HashMap<>();
    public HashMap<String, String> configValues = new HashMap<>();

    public static ConfigUtils getInstance(){
        if (null == instance) {
            synchronized(ConfigUtils.class) {
                if (null == instance) {
                    instance = new ConfigUtils();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        try {
            XmlUtils.parseConfigXml(context);
            initConfigValue();
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }


    }
    /**
     * Returns "" for a forbidden key, an absent key or a key mapped to null, so callers never
     * receive null.
     */
    public String getCustomValue(String key){
        try{
            if(forbiddenKeyList.contains(key)){
                return "";
            }
            if(configValues.get(key) == null ){
                return "";
            }
            return configValues.get(key);
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        return  "";
    }
    /**
     * Same lookup as getCustomValue but ignores forbiddenKeyList, so internal reads can see
     * forbidden keys.
     */
    private String getValue(String key){
        try{
            if(configValues.get(key) == null ){
                return "";
            }
            return configValues.get(key);
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        return  "";
    }

    private void initConfigValue() {
        try {
            // Falls back to the sample name when no factory class is configured.
            channelClassName = getFactoryMiddle();
            initChannelName();
            String key = getValue(PRODUCT_KEY);
            // An empty or missing value leaves the previous productKey in place.
            if (!TextUtils.isEmpty(key)) {
                productKey = key;
            }

            String productId_str = getValue(PRODUCT_ID);
            if (!TextUtils.isEmpty(productId_str)) {
                productId = productId_str;
            }

            String channel_identifier = getValue(CHANNEL_IDENTIFIER);
            if (!TextUtils.isEmpty(channel_identifier)) {
                channelIdentifier = channel_identifier;
            }

            String channelId_str = getValue(CHANNEL_ID);
            if (!TextUtils.isEmpty(channelId_str)) {
                try {
                    // Trimming lets " 12 " parse to 12; "abc" throws and sets -1.
                    channelId = Integer.parseInt(channelId_str.trim());
                } catch (NumberFormatException e) {
                    channelId = -1;
                    ErrorUtils.printExceptionInfo(e);
                }
            } else {
                // Unlike the other IDs, channelId is reset to 0 when the key is absent.
                channelId = 0;
            }

            String thirdChannelId_str = getValue(THIRD_CHANNEL_ID);
            if (!TextUtils.isEmpty(thirdChannelId_str)) {
                try {
                    thirdChannelId = Integer.parseInt(thirdChannelId_str.trim());
                } catch (NumberFormatException e) {
                    thirdChannelId = -2;
                    ErrorUtils.printExceptionInfo(e);
                }
            }

            String originalChannelId_str = getValue(ORG_CHANNEL_ID);
            if (!TextUtils.isEmpty(originalChannelId_str)) {
                try {
                    orgChannelId = Integer.parseInt(originalChannelId_str.trim());
                } catch (NumberFormatException e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }

            String channelImgId_str = getValue(ConstantUtils.CHANNEL_IMG_ID);
            if (!TextUtils.isEmpty(channelImgId_str)) {
                try {
                    channelImgId = Integer.parseInt(channelImgId_str.trim());
                } catch (NumberFormatException e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public String getChannelClassName() {
        return channelClassName;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getOrgChannelId() {
        return orgChannelId;
    }

    public int getChannelImgId() {
        // A value already saved in SharedPreferences wins; if none is saved and the config value
        // is non-zero, it is stored. Example: saved 0, config 5 stores and returns 5; a later
        // config of 7 still returns 5.
        int storedChannelImgId = (Integer) SpUtils.getSpData(MiddleUtils.getInstance().getInitActivity(), SHARED_PREFERENCES_KEY_HU_CHANNEL_IMG_ID, 0);
        if (storedChannelImgId != 0) {
            return storedChannelImgId;
        }else if (channelImgId != 0){
            SpUtils.saveSpData(MiddleUtils.getInstance().getInitActivity(), SHARED_PREFERENCES_KEY_HU_CHANNEL_IMG_ID, channelImgId);
        }
        return channelImgId;
    }

    public int getThirdChannelId() {
        return thirdChannelId;
    }

    /**
     * 获取工厂中间层类名
     */
    public String getFactoryMiddle() {
        // The config key name comes from EncryptUtils; an empty or absent value falls back to the
        // sample name.
        String factoryMiddle = getValue(EncryptUtils.getFactoryMiddle());
        return TextUtils.isEmpty(factoryMiddle) ? SAMPLE_CHANNEL_CLASS_NAME : factoryMiddle;
    }

    public void initChannelName(){

        channelName = getValue(CHANNEL_NAME);
        if (TextUtils.isEmpty(channelName)){
            channelName = SAMPLE_CHANNEL_CLASS_NAME;
        }
    }

    public String getProductKey() {
        // Only logs; the empty value is still returned.
        if (TextUtils.isEmpty(productKey)) {
            Log.d(TAG, "gpk is empty");
        }

        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductId() {
        if (TextUtils.isEmpty(productId)) {
            Log.d(TAG, "gpi is empty");
        }

        return productId;
    }

    public String getChannelIdentifier() {
        return channelIdentifier;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void addConfigArrays(String key, List<String> values) {
        // Replaces any list stored under the key; put stores the given list itself, so later
        // changes to it show here.
        if(configArrays.containsKey(key)){
            configArrays.remove(key);
        }
        configArrays.put(key, values);
    }

    public void addValue(String key, String val) {

        // Replaces any value already stored under the key.
        if (configValues.containsKey(key)) {
            configValues.remove(key);
        }
       configValues.put(key, val);
    }
}

/*
 * Shared constants: the log tag, SharedPreferences file and key names, fallback values, and the
 * keys ConfigUtils reads from configValues.
 */
package com.prirarel.utils;

public class ConstantUtils {
    /**
     * Log tag used by PluginManager and PluginBase.
     */
    public static final String LOG_TAG = "sdkTgs";

    public static final String NULL_VALUE = "null";

    public static final int KEY_LOGIN_LISTENER = 0;

    public static final String KEY_TITLE = "key_title";

    /**
     * Equals the channelId ConfigUtils holds when the channel ID key is absent.
     */
    public static final int MOTHER_PACKAGE_CHANNEL_ID = 0; //母包渠道ID(默认)

    public static final String SHARED_PREFERENCES_NAME = "g_hu_sp";//SP 文件名

    /**
     * ConfigUtils.getChannelImgId saves and reads the image channel ID under this key.
     */
    public static final String SHARED_PREFERENCES_KEY_HU_CHANNEL_IMG_ID = "huChannelImgId";//存储 图渠道id 的key


    /**
     * Fallback for both the channel class name and the channel name in ConfigUtils.
     */
    public static final String SAMPLE_CHANNEL_CLASS_NAME = "sample";

    public static final String CACHED_SINGLE_PAY_INFO_EN = ".husp."; // 单机支付缓存文件的结尾


    public static final String DEVICE_ID_FILE_NAME = "sysDvid.txt"; //存储设备ID文件名

    /**
     * This and the following keys are what ConfigUtils looks up in configValues to fill its typed
     * fields.
     */
    public static final String PRODUCT_ID = "_hu_pid_";
    public static final String PRODUCT_KEY = "_hu_pk_";
    public static final String CHANNEL_IDENTIFIER = "channel_identifier";
    public static final String CHANNEL_ID = "_hu_ci_";
    public static final String ORG_CHANNEL_ID = "_hu_oci_";
    public static final String CHANNEL_IMG_ID = "_hu_cii_";
    public static final String CHANNEL_NAME = "_hu_cn_";
    public static final String THIRD_CHANNEL_ID = "_hu_tci_";


    public static final int QK_CHANNEL_ID = 67;
}

/*
 * Carries settings for update prompts, notices, login and payment switches, customer service and
 * extra key-value parameters, filled through setters and read back through getters with no logic
 * between them. Apart from isCheckPay, no field has an initializer, so a new instance reports 0
 * for the int fields and null for the strings, switches and map until they are set.
 */
package com.prirarel.bean;

import java.io.Serializable;
import java.util.HashMap;

public class SdkInfo implements Serializable {

    /**
     * Fixing the serial version keeps previously serialized instances readable after compatible
     * field changes; changing it makes old streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7843339873545101191L;

    // 版本更新
    private int updateType;
    private String updateMsg;
    private String updateUrl;

    // 公告
    private int noticeType;
    private String noticeMsg;
    private String noticeTitle;

    // 是否禁止进入游戏
    private SwitchInfo forbiddenLogin;
    private SwitchInfo forbiddenPay;
    // 是否允许登录有弹窗提示
    private SwitchInfo switchLoginPrompt;
    /**
     * 是否禁止进入游戏
     */
    private SwitchInfo switchLogin;
    /**
     * 充值开关
     */
    private SwitchInfo switchPay;
    /**
     * 联系客服开关
     */
    private SwitchInfo switchCustomerService;
    // 是否上报应用信息
    private boolean uploadAppInfo;

    // 是否开启校验支付
    private boolean isCheckPay = false;

    // 订单列表Url
    private String orderListUrl;

    // 扩展字段
    private HashMap<String, String> extendParams;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    /**
     * The switch getters are named like boolean checks but return the SwitchInfo object itself,
     * which is null unless its setter ran, so callers must null-check before reading its status.
     */
    public SwitchInfo isForbiddenLogin() {
        return forbiddenLogin;
    }

    public void setForbiddenLogin(SwitchInfo forbiddenLogin) {
        this.forbiddenLogin = forbiddenLogin;
    }

    public SwitchInfo isForbiddenPay() {
        return forbiddenPay;
    }

    public void setForbiddenPay(SwitchInfo forbiddenPay) {
        this.forbiddenPay = forbiddenPay;
    }

    public SwitchInfo isSwitchLoginPrompt() {
        return switchLoginPrompt;
    }

    public void setSwitchLoginPrompt(SwitchInfo switchLoginPrompt) {
        this.switchLoginPrompt = switchLoginPrompt;
    }


    public SwitchInfo isSwitchLogin() {
        return switchLogin;
    }

    public void setSwitchLogin(SwitchInfo switchLogin) {
        this.switchLogin = switchLogin;
    }

    public SwitchInfo isSwitchPay() {
        return switchPay;
    }

    public void setSwitchPay(SwitchInfo switchPay) {
        this.switchPay = switchPay;
    }

    public SwitchInfo isSwitchCustomerService() {
        return switchCustomerService;
    }

    public void setSwitchCustomerService(SwitchInfo switchCustomerService) {
        this.switchCustomerService = switchCustomerService;
    }

    /**
     * The primitive field is boxed on return, so this never yields null; an unset instance gives
     * false.
     */
    public Boolean isUploadAppInfo() {
        return uploadAppInfo;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setUploadAppInfo(Boolean uploadAppInfo) {
        this.uploadAppInfo = uploadAppInfo;
    }

    public boolean isCheckPay() {
        return isCheckPay;
    }

    public void setCheckPay(boolean checkPay) {
        isCheckPay = checkPay;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    public void setOrderListUrl(String orderListUrl) {
        this.orderListUrl = orderListUrl;
    }

    /**
     * Returns the stored map object itself, so changes a caller makes to it are seen by this
     * instance and by anyone else holding the same map.
     */
    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }

}

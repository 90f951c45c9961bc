/*
 * Holds a logged-in user's identifiers, tokens, server message, first-login flag, login type and
 * an optional string map of extra values, with getExtendValue as the one accessor that does more
 * than return a field.
 */
package com.prirarel.bean;

import java.io.Serializable;
import java.util.HashMap;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = -4909705012770540281L;

    /**
     * The string fields and isFirstLogin start non-null (empty string and false) while
     * extendParams starts null, so code reading the map through getExtendParams must check for
     * null.
     */
    private String uid = "";

    private String username = "";

    private String token = "";

    private String channelToken = "";

    private String serverMessage = "";

    private Boolean isFirstLogin = false;

    private HashMap<String, String> extendParams;

    private String loginType = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public Boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    /**
     * Returns null when either the key or the map is null, otherwise the map's value for the key,
     * which is also null for an absent key; for example with no map set, getExtendValue("a")
     * returns null without throwing.
     */
    public String getExtendValue(String extendKey) {
        if (extendKey != null && extendParams != null) {
            return extendParams.get(extendKey);
        }
        return null;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }

}

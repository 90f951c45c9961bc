/*
 * A serializable holder of an installed app's name, package name and APK size, with getters and
 * setters. The strings start as "" and the size as 0, so an unset field reads as empty rather than
 * null.
 */
package com.prirarel.bean;

import java.io.Serializable;

/**
 * An installed app as DeviceInfoUtils reports it.
 */
public class AppInfo implements Serializable {

    private String appName = "";

    private String packageName = "";

    private long apkSize = 0;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}

/*
 * Holds the app and device values for the nativeGetAppVersion answer as ten String fields. Each
 * field has a setter and no getter, and fields never set stay null. Nothing here reads the fields
 * back, so any JSON made from this object must take them by field name, which makes the names as
 * written part of that output.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

/**
 * The app and device data that nativeGetAppVersion answers (as JSON).
 */
public class NativeGetAppVersionBean {
    private String appId;
    private String versionCode;
    private String versionName;
    private String screenSize;
    private String platform;
    private String devicemodel;
    private String systemversion;
    private String deviceUUID;
    private String adfaOrImei;
    private String deviceUniqueID;

    /**
     * Each setter stores the value as given, with no check; null is allowed.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setAdfaOrImei(String adfaOrImei) {
        this.adfaOrImei = adfaOrImei;
    }

    public void setDeviceUniqueID(String deviceUniqueID) {
        this.deviceUniqueID = deviceUniqueID;
    }
}

/*
 * Gson model of the device and app that callers fill only through setters. Nothing here reads the
 * fields back, so their values leave through serialization. It repeats most of AdRequest2's device
 * keys but lacks carrier, screen size, ad_id and the server URLs. It has no equals or hashCode, so
 * instances compare by identity. The default helpers write the same values as AdRequest2: os 1,
 * sdkVersionCode 9 and sdkVersionName "0.0.3".
 */
package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("device_id")
    protected String deviceId;

    @SerializedName("os")
    protected int os;

    @SerializedName("os_version")
    protected String osVersion;

    @SerializedName("model")
    protected String model;

    @SerializedName("version_code")
    protected int versionCode;

    @SerializedName("version_name")
    protected String versionName;

    @SerializedName("sdk_version_code")
    protected int sdkVersionCode;

    @SerializedName("sdk_version_name")
    protected String sdkVersionName;

    @SerializedName("brand")
    protected String brand;

    @SerializedName("manufacturer")
    protected String manufacturer;

    @SerializedName("package_name")
    protected String packageName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @SerializedName("emulator")
    protected boolean emulator;

    @SerializedName("app_id")
    protected String appId;

    public void setSdkVersionCodeDefault() {
        // Same value as AdRequest2's default of 9; changing one leaves the other as it is.
        this.sdkVersionCode = 9;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public void setSdkVersionNameDefault() {
        this.sdkVersionName = "0.0.3";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsAndroid() {
        this.os = 1;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

/*
 * Gson model describing the device, app and SDK for a request, with each field's JSON key given by
 * @SerializedName. Callers fill it through setters, and the default helpers fix os at 1,
 * sdkVersionCode at 9 and sdkVersionName at "0.0.3". baseUrl and reportUrl have only getters, so
 * their values come from deserialization. equals and hashCode use the same eighteen device fields,
 * which keeps equal objects hashing alike.
 */
package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AdRequest2 {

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

    @SerializedName("carrier")
    protected String carrier;

    @SerializedName("brand")
    protected String brand;

    @SerializedName("manufacturer")
    protected String manufacturer;

    @SerializedName("width")
    private int screenWidth;

    @SerializedName("height")
    private int screenHeight;

    /**
     * A float, so equals compares it with Float.compare rather than ==.
     */
    @SerializedName("screen_density")
    private float screenDensity;

    public float getScreenDensity() {
        return screenDensity;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @SerializedName("ad_id")
    protected String adId;

    @SerializedName("package_name")
    protected String packageName;

    @SerializedName("emulator")
    protected boolean emulator;

    @SerializedName("app_id")
    protected String appId;

    public boolean isEmulator() {
        return emulator;
    }

    public void setSdkVersionCodeDefault() {
        // Fixed value. Changing it changes what every request built with this helper sends and
        // what equals compares.
        this.sdkVersionCode = 9;
    }

    public void setSdkVersionNameDefault() {
        this.sdkVersionName = "0.0.3";
    }

    public void setOsAndroid() {
        // 1 is the only os value this class ever sets.
        this.os = 1;
    }

    public String getAdId() {
        return adId;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getAppId() {
        return appId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBrand() {
        return brand;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getOs() {
        return os;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The servers that the ad/mobile/ answer assigns to the device for ads and for reports; they
     * describe no device, so equals leaves them out.
     */
    @SerializedName("base_url")
    private String baseUrl;

    /**
     * Has no setter; a value arrives only when Gson reads it from JSON.
     */
    @SerializedName("report_url")
    private String reportUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once. Null, or any other runtime class including a
        // subclass, is never equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdRequest2 that = (AdRequest2) o;
        // Float.compare treats two NaN densities as equal and 0.0 against -0.0 as different, which
        // matches Float.equals and so the hash below. Objects.equals lets two null strings match.
        return os == that.os && versionCode == that.versionCode && sdkVersionCode == that.sdkVersionCode && screenWidth == that.screenWidth && screenHeight == that.screenHeight && Float.compare(screenDensity, that.screenDensity) == 0 && emulator == that.emulator && Objects.equals(deviceId, that.deviceId) && Objects.equals(osVersion, that.osVersion) && Objects.equals(model, that.model) && Objects.equals(versionName, that.versionName) && Objects.equals(sdkVersionName, that.sdkVersionName) && Objects.equals(carrier, that.carrier) && Objects.equals(brand, that.brand) && Objects.equals(manufacturer, that.manufacturer) && Objects.equals(adId, that.adId) && Objects.equals(packageName, that.packageName) && Objects.equals(appId, that.appId);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and hashes exactly the fields that equals compares, so
        // equal requests give equal hashes. A field added to one method needs the same change in
        // the other.
        return Objects.hash(deviceId, os, osVersion, model, versionCode, versionName, sdkVersionCode, sdkVersionName, carrier, brand, manufacturer, screenWidth, screenHeight, screenDensity, adId, packageName, emulator, appId);
    }
}

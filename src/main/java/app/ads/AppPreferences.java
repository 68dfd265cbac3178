package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlazo.ads.model.AdConfig;
import com.evlazo.ads.model.AdRequest2;
import com.evlazo.ads.model.AppConfig;
import com.google.gson.Gson;

import app.core.AppContext;

/**
 * The EvlaZo client's stored state: the SDK config (config/sdkconfig/), the ad config
 * (config/adconfig/), the device record and id the server gave (ad/mobile/) and when each config
 * was fetched. Until a config arrives its defaults apply.
 */
public class AppPreferences {
    private static final String FILE = "EvlaZoPreferences";
    private static final String CONFIG_FILE = "ConfigPreferences";

    private static volatile AppPreferences instance;

    public Long lastGetSdkConfigTime;
    public Long lastGetAdConfigTime;
    public String mediaFolder;

    private final Gson gson = new Gson();
    private AppConfig sdkConfig;
    private AdConfig adConfig;
    private AdRequest2 device;
    private String deviceId;

    public static AppPreferences getInstance() {
        AppPreferences result = instance;
        if (result == null) {
            synchronized (AppPreferences.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AppPreferences();
                }
            }
        }
        return result;
    }

    /**
     * Null while the client has no context yet.
     */
    public static SharedPreferences getPreferences(String name) {
        return AppContext.context == null ? null : AppContext.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        SharedPreferences preferences = getPreferences(FILE);
        String json = preferences == null ? null : preferences.getString(key, null);
        try {
            return json == null ? null : gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void write(String file, String key, String value) {
        SharedPreferences preferences = getPreferences(file);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private void writeTime(String key, long time) {
        SharedPreferences preferences = getPreferences(CONFIG_FILE);
        if (preferences != null) {
            preferences.edit().putLong(key, time).apply();
        }
    }

    public synchronized AppConfig getSdkConfig() {
        if (sdkConfig == null) {
            sdkConfig = read("SdkConfig", AppConfig.class);
        }
        return sdkConfig != null ? sdkConfig : new AppConfig();
    }

    public synchronized void saveSdkConfig(AppConfig config) {
        sdkConfig = config;
        write(FILE, "SdkConfig", gson.toJson(config));
    }

    public void saveSdkConfigTime(long time) {
        lastGetSdkConfigTime = time;
        writeTime("LastGetSdkConfigTime", time);
    }

    public synchronized AdConfig getAdConfig() {
        if (adConfig == null) {
            adConfig = read("AdConfig", AdConfig.class);
        }
        return adConfig != null ? adConfig : new AdConfig();
    }

    public synchronized void saveAdConfig(AdConfig config) {
        adConfig = config;
        write(FILE, "AdConfig", gson.toJson(config));
    }

    public void saveAdConfigTime(long time) {
        lastGetAdConfigTime = time;
        writeTime("LastGetAdConfigTime", time);
    }

    /**
     * The device record of the last ad/mobile/ answer; an empty one before the first.
     */
    public synchronized AdRequest2 getDevice() {
        if (device == null) {
            device = read("Device", AdRequest2.class);
        }
        return device != null ? device : new AdRequest2();
    }

    public synchronized void saveDevice(AdRequest2 request) {
        device = request;
        write(FILE, "Device", gson.toJson(request));
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences preferences = getPreferences(FILE);
            deviceId = preferences == null ? null : preferences.getString("DeviceId", null);
        }
        return deviceId;
    }

    /**
     * Null forgets the id, so the next load asks ad/mobile/ for a new one.
     */
    public synchronized void saveDeviceId(String id) {
        deviceId = id;
        write(FILE, "DeviceId", id);
    }

    /**
     * The name of the cache subfolder for downloaded ad media, stored under "MediaF"; null until
     * the first download names it.
     */
    public String getMediaFolder() {
        if (mediaFolder == null) {
            SharedPreferences preferences = getPreferences("CachePreferences");
            mediaFolder = preferences == null ? null : preferences.getString("MediaF", null);
        }
        return mediaFolder;
    }
}

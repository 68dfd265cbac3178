/*
 * Gson fills the config from the server's JSON by the SerializedName keys. A key the JSON leaves
 * out keeps the field's initializer, so a primitive without one falls back to 0 or false and an
 * object without one to null. The getters hand the fields out as they are, with no checks or
 * copies.
 */
package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The EvlaZo SDK config (config/sdkconfig/): the servers, the report batching, what may be
 * collected and the report cipher. The initializers are the defaults until the server answers.
 */
public class AppConfig {
    @SerializedName("version")
    private long version;
    /**
     * Null when the key is absent, since it has no initializer.
     */
    @SerializedName("base_url")
    private String baseUrl;
    /**
     * Null when the key is absent; getFallbackUrls returns this same list, not a copy.
     */
    @SerializedName("fallback_urls")
    private List<String> fallbackUrls;
    @SerializedName("refresh_interval")
    private long refreshInterval = 3600000;
    @SerializedName("logging_enabled")
    private boolean loggingEnabled;
    @SerializedName("flush_interval")
    private long flushInterval = 60000;
    @SerializedName("batch_size")
    private int batchSize = 20;
    @SerializedName("max_report_count")
    private int maxReportCount = 1000;
    /**
     * 7 × 24 × 3600000 = 604800000; the 7L makes the multiplication run in long.
     */
    @SerializedName("max_report_age")
    private long maxReportAge = 7L * 24 * 3600000;
    @SerializedName("max_stack_frames")
    private int maxStackFrames = 20;
    /**
     * This flag and the two below have no initializer, so an absent key leaves each false.
     */
    @SerializedName("crashlytics_enabled")
    private boolean crashlyticsEnabled;
    @SerializedName("advertising_id_enabled")
    private boolean advertisingIdCollectionEnabled;
    @SerializedName("carrier_enabled")
    private boolean carrierCollectionEnabled;
    /**
     * Starts as an empty AppCredentials, so getAppCredentials is not null when the key is absent,
     * though its appId then is.
     */
    @SerializedName("app_credentials")
    private AppCredentials appCredentials = new AppCredentials();
    /**
     * No initializer: when the key is absent this stays null, and CryptoConfig's own defaults
     * apply only once Gson builds one.
     */
    @SerializedName("cipher_config")
    private CryptoConfig cipherConfig;

    public long getVersion() {
        return version;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<String> getFallbackUrls() {
        return fallbackUrls;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getMaxReportCount() {
        return maxReportCount;
    }

    public long getMaxReportAge() {
        return maxReportAge;
    }

    public int getMaxStackFrames() {
        return maxStackFrames;
    }

    public boolean isCrashlyticsEnabled() {
        return crashlyticsEnabled;
    }

    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollectionEnabled;
    }

    public boolean isCarrierCollectionEnabled() {
        return carrierCollectionEnabled;
    }

    public AppCredentials getAppCredentials() {
        return appCredentials;
    }

    public CryptoConfig getCipherConfig() {
        return cipherConfig;
    }

    /**
     * Which app the reports come from.
     */
    public static class AppCredentials {
        @SerializedName("app_id")
        private String appId;

        public String getAppId() {
            return appId;
        }
    }
}

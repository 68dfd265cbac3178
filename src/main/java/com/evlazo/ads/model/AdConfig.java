package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * The EvlaZo ad config (config/adconfig/): how ads load and show. The initializers are the
 * defaults until the server answers.
 */
public class AdConfig {
    @SerializedName("version")
    private long version;
    @SerializedName("refresh_interval")
    private long refreshInterval = 3600000;
    @SerializedName("impression_required_for_click")
    private boolean impressionRequiredForClick;
    @SerializedName("vpn_detection")
    private boolean vpnDetectionEnabled;
    @SerializedName("timeout")
    private int timeout;
    @SerializedName("video_timeout")
    private long videoTimeout = 30000;
    @SerializedName("thread_pool_size")
    private int threadPoolSize = 2;
    @SerializedName("min_close_time")
    private int minCloseTime = 5000;
    @SerializedName("image_timeout")
    private long imageTimeout = 15000;
    @SerializedName("connect_timeout")
    private int connectTimeout = 15000;
    @SerializedName("retry_count")
    private int retryCount = 2;
    @SerializedName("active_timeout")
    private long activeTimeout;
    @SerializedName("passive_timeout")
    private long passiveTimeout;

    public long getVersion() {
        return version;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Whether a click counts only after the ad's impression was recorded.
     */
    public boolean isImpressionRequiredForClick() {
        return impressionRequiredForClick;
    }

    public boolean isVpnDetectionEnabled() {
        return vpnDetectionEnabled;
    }

    /**
     * In ms; zero or less keeps OkHttp's default timeouts.
     */
    public int getTimeout() {
        return timeout;
    }

    public long getVideoTimeout() {
        return videoTimeout;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * How long a full-screen ad stays before back may close it, in ms.
     */
    public int getMinCloseTime() {
        return minCloseTime;
    }

    public long getImageTimeout() {
        return imageTimeout;
    }

    /**
     * How long an unsent impression stays queued, in ms; zero or less keeps it.
     */
    public long getActiveTimeout() {
        return activeTimeout;
    }

    /**
     * How long an unsent click stays queued, in ms; zero or less keeps it.
     */
    public long getPassiveTimeout() {
        return passiveTimeout;
    }

    /**
     * How long a media download may take to connect, in ms.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * How many times a media download is tried.
     */
    public int getRetryCount() {
        return retryCount;
    }
}

/*
 * Holds an ad configuration parsed by Gson, with each field bound to the JSON key in its
 * @SerializedName annotation. Nested settings objects (interstitial, app-open, rewarded, story,
 * initialization, network keys) and the native-unit and mediation-filter lists stay null when
 * their keys are absent. Scalars without an initializer fall back to 0 or false, while the ones
 * with initializers keep them because Gson builds the object through its implicit no-arg
 * constructor. Apart from setInterstitialConfig, every method only reads state.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdConfig4 {
    @SerializedName("version")
    private int version;
    @SerializedName("native_units")
    private ArrayList<AdPlacement> nativeUnits;
    @SerializedName("gdpr_type")
    private int gdprType;
    @SerializedName("interstitial_ad")
    private InterstitialConfig interstitialConfig;
    @SerializedName("app_open_ad")
    private AppOpenConfig appOpenConfig;
/**
 * Starts at -1, and getLtd returns that when the JSON has no "ltd" key; any value in the payload
 * overwrites it.
 */
@SerializedName("ltd")
private int ltd=-1;
    @SerializedName("ad_data")
    private AdNetworkKeys adNetworkKeys;
    @SerializedName("rewarded_config")
    private RewardedAdConfig rewardedConfig;
    @SerializedName("story_config")
    private AdLimits storyConfig;
    @SerializedName("request_method")
    private int requestMethod;

    @SerializedName("processes_type")
    private int processesType;
    @SerializedName("enough_memory")
    private int enoughMemory;

    @SerializedName("initialization_config")
    private InitConfig initConfig;

    /**
     * Declared as a List, unlike nativeUnits, which is an ArrayList; Gson supplies an ArrayList
     * for either.
     */
    @SerializedName("mediation_filters")
    private List<SourceInfo> mediationFilters;

    /**
     * The timeline and channel period/offset pairs keep these initial values when their keys are
     * missing. For example, a payload with none of the four keys yields 15/1 for the timeline and
     * 20/4 for the channel.
     */
    @SerializedName("timeline_ad_period")
    private int timelineAdPeriod = 15;

    @SerializedName("timeline_ad_offset")
    private int timelineAdOffset = 1;

    @SerializedName("channel_ad_period")
    private int channelAdPeriod = 20;

    @SerializedName("channel_ad_offset")
    private int channelAdOffset = 4;

    @SerializedName("skip_check")
    private boolean skipCheck;

    /**
     * Has no initializer, unlike the timeline period and offset, so a missing key gives 0.
     */
    @SerializedName("timeline_min_load_period")
    private int timelineMinLoadPeriod;
    
    @SerializedName("send_metrics")
    private boolean sendMetrics;

    public AdNetworkKeys getAdNetworkKeys() {
        return adNetworkKeys;
    }

    public AdLimits getStoryConfig() {
        return storyConfig;
    }

    public AppOpenConfig getAppOpenConfig() {
        return appOpenConfig;
    }

    public int getChannelAdOffset() {
        return channelAdOffset;
    }

    public int getChannelAdPeriod() {
        return channelAdPeriod;
    }

    public int getEnoughMemory() {
        return enoughMemory;
    }

    public int getGdprType() {
        return gdprType;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public InterstitialConfig getInterstitialConfig() {
        return interstitialConfig;
    }

    public int getLtd() {
        return ltd;
    }

    public List<SourceInfo> getMediationFilters() {
        return mediationFilters;
    }

    public ArrayList<AdPlacement> getNativeUnits() {
        return nativeUnits;
    }

    public int getProcessesType() {
        return processesType;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public RewardedAdConfig getRewardedConfig() {
        return rewardedConfig;
    }

    public int getTimelineAdOffset() {
        return timelineAdOffset;
    }

    public int getTimelineAdPeriod() {
        return timelineAdPeriod;
    }

    public int getTimelineMinLoadPeriod() {
        return timelineMinLoadPeriod;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSendMetrics() {
        return sendMetrics;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }public void setInterstitialConfig(InterstitialConfig interstitialConfig) {
        this.interstitialConfig = interstitialConfig;
    }
}

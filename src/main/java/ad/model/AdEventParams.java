package ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Report data of a full-screen ad's skip and close: how long it was shown, its countdown and skip
 * type, and the network it was shown on.
 */
public class AdEventParams extends AdInfo {
    @SerializedName("connection_type")
    private String connectionType;
    @SerializedName("countdown_time")
    private Integer countdownTime;
    @SerializedName("duration")
    private int displayDuration;
    @SerializedName("elapsed_time")
    private Integer elapsedTime;
    @SerializedName("skip_type")
    private Integer skipType;

    public final void setDefaults() {
        setSdkVersionDefault();
    }

    public final void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public final void setCountdownTime(Integer countdownTime) {
        this.countdownTime = countdownTime;
    }

    public final void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public final void setElapsedTime(Integer elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public final void setSkipType(Integer skipType) {
        this.skipType = skipType;
    }
}

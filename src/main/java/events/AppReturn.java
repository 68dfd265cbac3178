package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: the user came back to the app from an ad.
 */
public class AppReturn extends AdInfo {
    @SerializedName("has_time_away")
    private boolean hasTimeAway;
    @SerializedName("time_away_ms")
    private long timeAwayMs;

    public final void setHasTimeAway(boolean hasTimeAway) {
        this.hasTimeAway = hasTimeAway;
    }

    public final void setTimeAwayMs(long timeAwayMs) {
        this.timeAwayMs = timeAwayMs;
    }
}

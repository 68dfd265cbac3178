/*
 * Holds the app-open ad settings from JSON: a show period and a list of AdUnitConfig entries, plus
 * a last show time that callers record locally.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppOpenConfig {
    @SerializedName("show_period")
    private long showPeriod;
    @SerializedName("app_opens")
    private ArrayList<AdUnitConfig> appOpens;
    /**
     * Not annotated, so Gson maps it to the key lastShowTime; it is 0 until setLastShowTime is
     * called.
     */
    private long lastShowTime;

    public ArrayList<AdUnitConfig> getAppOpens() {
        return appOpens;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}

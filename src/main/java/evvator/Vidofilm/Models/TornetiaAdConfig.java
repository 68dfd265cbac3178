/*
 * Holds ad flags and limits that Gson fills from the keys tornetia_ad_enable, vast_enable,
 * possibility and daily_max_count. For any key missing from the JSON, the getter returns false or
 * 0.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class TornetiaAdConfig {
    @SerializedName("tornetia_ad_enable")
    private boolean tornetiaAdEnable;
    @SerializedName("vast_enable")
    private boolean vastEnable;
    @SerializedName("possibility")
    private int possibility;
    @SerializedName("daily_max_count")
    private int dailyMaxCount;

    public TornetiaAdConfig() {
    }

    public int getDailyMaxCount() {
        return dailyMaxCount;
    }
    public int getPossibility() {
        return possibility;
    }
    public boolean isTornetiaAdEnable() {
        return tornetiaAdEnable;
    }
    public boolean isVastEnable() {
        return vastEnable;
    }
}

/*
 * Read-only interstitial settings filled by Gson: a show count, a show period, ad units and show
 * times. The show-time list starts empty, so it stays an empty list, not null, when the JSON lacks
 * "show_time_list".
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InterstitialConfig {
    public int getShowCount() {
        return showCount;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    public ArrayList<AdUnit> getInterstitials() {
        return interstitials;
    }

    public ArrayList<Long> getShowTimeList() {
        return showTimeList;
    }

    @SerializedName(value = "show_count")
    private int showCount;
    @SerializedName(value = "show_period")
    private long showPeriod;
    @SerializedName(value = "interstitials")
    private ArrayList<AdUnit> interstitials;
    @SerializedName(value = "show_time_list")
    private ArrayList<Long> showTimeList=new ArrayList<>();

}

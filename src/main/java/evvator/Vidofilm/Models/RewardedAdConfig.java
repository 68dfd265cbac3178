/*
 * Holds rewarded-ad settings filled by Gson: a show type, a show period and two lists of AdConfig3
 * items, read only through getters.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardedAdConfig {

    @SerializedName("show_type")
    private int showType;

    @SerializedName("show_period")
    private long showPeriod;

    /**
     * A list missing from the JSON stays null rather than empty, so callers must check before
     * iterating.
     */
    @SerializedName("rewarded_items")
    private List<AdConfig3> rewardedItems;

    @SerializedName("rewarded_interstitial_items")
    private List<AdConfig3> rewardedInterstitialItems;

    public List<AdConfig3> getRewardedInterstitialItems() {
        return rewardedInterstitialItems;
    }

    public List<AdConfig3> getRewardedItems() {
        return rewardedItems;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    public int getShowType() {
        return showType;
    }

}

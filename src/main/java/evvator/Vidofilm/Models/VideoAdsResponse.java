/*
 * Gson model of a reply that holds the list of video ad campaigns under the video_ads key.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoAdsResponse extends BaseToken {
    @SerializedName("video_ads")
    protected List<PromotionalCampaign> videoAds;

    public void setVideoAds(List videoAds) {
        this.videoAds = videoAds;
    }
}

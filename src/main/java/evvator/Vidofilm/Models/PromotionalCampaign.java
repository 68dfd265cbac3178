/*
 * Collects play and finish counts and a list of link clicks for one promotional campaign, set
 * through setters and named for Gson by their annotations.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionalCampaign {
    @SerializedName("id")
    protected long id;

    @SerializedName("play_count")
    protected int playCount;

    @SerializedName("finish_count")
    protected int finishCount;

    @SerializedName("promotional_links")
    protected List<LinkClick> promotionalLinks;

    /**
     * Takes a raw List and stores it without checking that its elements are LinkClick.
     */
    public void setPromotionalLinks(List promotionalLinks) {
        this.promotionalLinks = promotionalLinks;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

}

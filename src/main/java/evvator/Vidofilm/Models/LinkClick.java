/*
 * Holds a link id and its click count for Gson under the keys link_id and click_count.
 * PromotionalLink.toLinkClick fills it through the two setters.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LinkClick {
    @SerializedName("link_id")
    protected long linkId;
    @SerializedName("click_count")
    protected int clickCount;

    public LinkClick() {
    }
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }
}

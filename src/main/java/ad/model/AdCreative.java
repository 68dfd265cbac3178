/*
 * Gson-mapped model of an ad creative that adds orientation, asset list, variation, app name and
 * view count to the shared ad fields it inherits from AdInfo. Its fields are only written through
 * setters, and Gson reads them under the snake_case names.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdCreative extends AdInfo{
    @SerializedName("orientation")
    private String orientation;

    @SerializedName("assets")
    private List<String> assets;

    @SerializedName("variation")
    private Integer variation;

    @SerializedName("app_name")
    private String appName;

    @SerializedName("view_count")
    private Integer viewCount;

    public final void setVariation(Integer variation) {
        this.variation = variation;
    }

    /**
     * The parameter is a raw List, so element types are not checked when it is stored in the
     * List<String> field.
     */
    public final void setAssets(List assets) {
        this.assets = assets;
    }

    public final void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}

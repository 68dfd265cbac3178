/*
 * Gson report body sent when an ad finished rendering: AdInfo's fields plus orientation, size,
 * duration, variation, visible ratio and a map of named view sizes.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Report data: an ad finished rendering: its size and its views' sizes.
 */
public class RenderingFinish extends AdInfo {
    @SerializedName("orientation")
    private String orientation;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("duration")
    private int duration;
    /**
     * Serialized as a JSON object whose keys are the map keys and whose values are ViewSize
     * objects with width and height.
     */
    @SerializedName("view_sizes")
    private Map<String, ViewSize> viewSizes;
    @SerializedName("variation")
    private Integer variation;
    /**
     * Boxed, so a ratio never set stays null; width, height and duration are primitives and
     * default to 0.
     */
    @SerializedName("visible_ratio")
    private Double visibleRatio;

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setViewSizes(Map<String, ViewSize> viewSizes) {
        this.viewSizes = viewSizes;
    }

    public final void setVariation(Integer variation) {
        this.variation = variation;
    }

    public final void setVisibleRatio(Double visibleRatio) {
        this.visibleRatio = visibleRatio;
    }
}

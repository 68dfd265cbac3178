package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: an impression that could not be recorded.
 */
public class ImpressionFailure extends AdInfo {
    @SerializedName("subtitle")
    private String subtitle;

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

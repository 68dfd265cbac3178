/*
 * Holds on/off switches and one count read from JSON by Gson. Every boolean reads false when its
 * key is missing, so an absent *_enable flag turns its feature off while an absent *_disable flag
 * leaves its feature on; the two naming styles behave oppositely on incomplete JSON.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class FeatureFlags {
    @SerializedName("service_enable")
    private boolean serviceEnable;

    @SerializedName("filter_enable")
    private boolean filterEnable;

    @SerializedName("invisible_enable")
    private boolean invisibleEnable;

    /**
     * A Java field name cannot begin with a digit, so the annotation maps the key 4sads_enable
     * onto this field.
     */
    @SerializedName("4sads_enable")
    private boolean fourSadsEnable;

    @SerializedName("show_edited_message")
    private boolean showEditedMessage;

    @SerializedName("show_deleted_message")
    private boolean showDeletedMessage;

    /**
     * Reads as 0 when timeline_load_count is missing.
     */
    @SerializedName("timeline_load_count")
    private int timelineLoadCount;

    @SerializedName("vidotheme_disable")
    private boolean vidothemeDisable;

    @SerializedName("qr_disable")
    private boolean qrDisable;

    @SerializedName("vas_enable")
    private boolean vasEnable;

    public int getTimelineLoadCount() {
        return timelineLoadCount;
    }

    public boolean isFourSadsEnable() {
        return fourSadsEnable;
    }

    public boolean isFilterEnable() {
        return filterEnable;
    }

    public boolean isInvisibleEnable() {
        return invisibleEnable;
    }

    public boolean isQrDisable() {
        return qrDisable;
    }

    public boolean isShowDeletedMessage() {
        return showDeletedMessage;
    }

    public boolean isShowEditedMessage() {
        return showEditedMessage;
    }

    public boolean isVasEnable() {
        return vasEnable;
    }

    public boolean isServiceEnable() {
        return serviceEnable;
    }

    public boolean isVidothemeDisable() {
        return vidothemeDisable;
    }
}

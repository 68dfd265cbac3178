/*
 * Describes one ad placement as read from JSON by Gson: where and how often ads are requested and
 * shown, which ad units and linked ads it uses, and how closing behaves. Most fields come only
 * from the server, while loadCount, loadedAt and showMode also have setters, so callers keep
 * per-placement runtime state on the same object they received.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdPlacement {
    @SerializedName("id")
    private long id;
    @SerializedName("placement_id")
    private String placementId;
    @SerializedName("linked_ad_ids")
    private List<Long> linkedAdIds;
    @SerializedName("show_mode")
    private int showMode;
    @SerializedName("position")
    private int position;
    @SerializedName("priority")
    private int priority;
    @SerializedName("max_load")
    private int maxLoad;
    /**
     * Has no annotation, so Gson reads and writes this under the key loadCount; it stays 0 until
     * setLoadCount is called or that key appears in the JSON.
     */
    private int loadCount;
    @SerializedName("folder_id")
    private int folderId;
    @SerializedName("request_timeout")
    private long requestTimeout;
    @SerializedName("request_show_period")
    private long requestShowPeriod;
    @SerializedName("request_close_period")
    private long requestClosePeriod;
    @SerializedName("request_request_period")
    private long requestRequestPeriod;
    @SerializedName("request_click_period")
    private long requestClickPeriod;
    /**
     * Held as one string exactly as received; this class does not split or parse it.
     */
    @SerializedName("ad_units")
    private String adUnits;
    @SerializedName("flags")
    private int flags;
    @SerializedName("show_close_icon")
    private boolean showCloseIcon;
    @SerializedName("close_after_click")
    private boolean closeAfterClick;
    @SerializedName("close_after_close_app")
    private boolean closeAfterCloseApp;
    @SerializedName("muted")
    private boolean muted;
    @SerializedName("type")
    private int type;
    @SerializedName("subtype")
    private int subtype;
    @SerializedName("can_request_next")
    private boolean canRequestNext;
    @SerializedName("pinned")
    private boolean pinned;
    @SerializedName("expire_period")
    private long expirePeriod;
    /**
     * Also unannotated, so Gson uses the key loadedAt; it is set through setLoadedAt and reads 0
     * until then.
     */
    private long loadedAt;

    public long getExpirePeriod() {
        return expirePeriod;
    }

    public int getFlags() {
        return flags;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public long getId() {
        return id;
    }

    public long getLoadedAt() {
        return loadedAt;
    }

    /**
     * Returns the deserialized list itself, not a copy, so a caller's changes are seen by every
     * holder of this placement; null when linked_ad_ids is missing.
     */
    public List<Long> getLinkedAdIds() {
        return linkedAdIds;
    }

    public int getMaxLoad() {
        return maxLoad;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public long getRequestClickPeriod() {
        return requestClickPeriod;
    }

    public long getRequestClosePeriod() {
        return requestClosePeriod;
    }

    public long getRequestRequestPeriod() {
        return requestRequestPeriod;
    }

    public long getRequestShowPeriod() {
        return requestShowPeriod;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * Overwrites the value that came from show_mode, so a later getShowMode returns the caller's
     * value rather than the server's.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    public String getAdUnits() {
        return adUnits;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isCanRequestNext() {
        return canRequestNext;
    }

    public boolean isCloseAfterClick() {
        return closeAfterClick;
    }

    public boolean isCloseAfterCloseApp() {
        return closeAfterCloseApp;
    }

    public boolean isShowCloseIcon() {
        return showCloseIcon;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }
}

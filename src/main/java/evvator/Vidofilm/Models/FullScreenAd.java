/*
 * Full-screen ad record that Gson reads from JSON and that a DAO session can also hold, exposed to
 * display code through AdSlotListener getters. Those getters return fields under different names,
 * so the JSON key behind each one matters more than the getter name, and the plainly named getters
 * at the bottom reach the rest. The feature list loads lazily: Gson may fill it from "features",
 * and otherwise getFeatures queries the attached session by ad id, which needs attachSession to
 * have run first. lastShowTime travels under its field name.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FullScreenAd implements AdSlotListener {

    /**
     * Transient, so Gson skips it; getFeatures throws while this is null and the feature list is
     * still unloaded.
     */
    transient private VidofilmDaoSession daoSession;

    transient private EvlaZoFullScreenAdDao fullScreenAdDao;

    /**
     * Parameters map to fields by position, not by name: link fills note, adType fills type,
     * showType fills subtype, displayPriority fills variation, adCount fills showCount and
     * showTypeCode fills showType. For example, passing showType = 2 makes getShowType() return 2,
     * while getShowType2() returns showTypeCode. The features list is not a parameter and stays
     * null.
     */
    public FullScreenAd(String adId, String iconUrl, String videoUrl, String videoHash, String imageUrl, String imageHash, String title, String message, String actionButton, String cancelButton, String link, int adType, int showType, int displayPriority, int adCount, long showPeriod, int showTypeCode, String intentUrl, long vodId, String packageName, String smsNumber, String smsBody, boolean force, int popupId, long expireTime, boolean highPriority, String impressionUrl, String trackingUrls, int countdownTime, boolean coloredIcon, long lastShowTime) {

        this.adId=adId;
        this.iconUrl=iconUrl;
        this.videoUrl=videoUrl;
        this.videoHash=videoHash;
        this.imageUrl=imageUrl;
        this.imageHash=imageHash;
        this.title=title;
        this.message=message;
        this.actionButton=actionButton;
        this.cancelButton=cancelButton;
        this.note=link;
        this.type=adType;
        this.subtype=showType;
        this.variation=displayPriority;
        this.showCount=adCount;
        this.showPeriod=showPeriod;
        this.showType =showTypeCode;
        this.intentUrl =intentUrl;
        this.vodId=vodId;
        this.packageName =packageName;
        this.smsNumber =smsNumber;
        this.smsBody =smsBody;
        this.force=force;
        this.popupId=popupId;
        this.expireTime=expireTime;
        this.highPriority=highPriority;
        this.impressionUrl =impressionUrl;
        this.trackingUrls =trackingUrls;
        this.countdownTime=countdownTime;
        this.coloredIcon=coloredIcon;
        this.lastShowTime=lastShowTime;
    }

    public FullScreenAd() {
    }

    /**
     * A null session leaves both references null, so a later getFeatures call on an unloaded list
     * throws DaoException.
     */
    public void attachSession(VidofilmDaoSession vidofilmDaoSession) {
        daoSession=vidofilmDaoSession;
        fullScreenAdDao = daoSession != null ? daoSession.getEvlaZoFullScreenAdDao() : null;
    }

    /**
     * The AdSlotListener getters return these JSON values: getPrimaryButton "video_hash",
     * getBackgroundUrl "video_url", getSecondaryButton "image_hash", getFooterText "icon_url",
     * getLayoutType "countdown_time", getStoreUrl "cancel_button", isDismissable "colored_icon".
     */
    @Override
    public String getPrimaryButton() {
        return videoHash;
    }

    @Override
    public String getBackgroundUrl() {
        return videoUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getSecondaryButton() {
        return imageHash;
    }

    @Override
    public String getFooterText() {
        return iconUrl;
    }

    @Override
    public int getLayoutType() {
        return countdownTime;
    }

    @Override
    public String getStoreUrl() {
        return cancelButton;
    }

    @Override
    public boolean isDismissable() {
        return coloredIcon;
    }

    /**
     * Further mappings: getLink "note", getDescription "message", getAppName "sms_body",
     * getIconUrl "intent_url", getAdUnit "tracking_urls", getPackageId "action_button", getLabel
     * "sms_number".
     */
    @Override
    public String getLink() {
        return note;
    }

    @Override
    public String getDescription() {
        return message;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getAppName() {
        return smsBody;
    }

    @Override
    public String getIconUrl() {
        return intentUrl;
    }

    @Override
    public String getAdUnit() {
        return trackingUrls;
    }

    /**
     * The VOD id that the ad's action opens (the item member that handleAction reads).
     */
    @Override
    public long getExpireTime() {
        return vodId;
    }

    /**
     * Returns the "popup_id" value; the "type" value comes from getType.
     */
    @Override
    public int getAdType() {
        return popupId;
    }

    @Override
    public String getPackageId() {
        return actionButton;
    }

    @Override
    public String getLabel() {
        return smsNumber;
    }

    /**
     * Returns "variation"; getShowType below returns "subtype", and the "show_type" value is read
     * through getShowType2.
     */
    @Override
    public int getDisplayPriority() {
        return variation;
    }

    @Override
    public int getShowType() {
        return subtype;
    }

    @SerializedName(value = "ad_id")
    private String adId;

    @SerializedName(value = "icon_url")
    private String iconUrl;

    @SerializedName(value = "video_url")
    private String videoUrl;

    @SerializedName(value = "video_hash")
    private String videoHash;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "image_hash")
    private String imageHash;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "action_button")
    private String actionButton;

    @SerializedName(value = "cancel_button")
    private String cancelButton;

    @SerializedName(value = "note")
    private String note;

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "subtype")
    private int subtype;

    @SerializedName(value = "variation")
    private int variation;

    @SerializedName(value = "show_count")
    private int showCount;

    @SerializedName(value = "show_period")
    private long showPeriod;

    @SerializedName(value = "show_type")
    private int showType;

    @SerializedName(value = "intent_url")
    private String intentUrl;

    @SerializedName(value = "vod_id")
    private long vodId;

    @SerializedName(value = "package_name")
    private String packageName;

    @SerializedName(value = "sms_number")
    private String smsNumber;

    @SerializedName(value = "sms_body")
    private String smsBody;

    @SerializedName(value = "force")
    private boolean force;

    @SerializedName(value = "popup_id")
    private int popupId;

    @SerializedName(value = "expire_time")
    private long expireTime;

    @SerializedName(value = "high_priority")
    private boolean highPriority;
    @SerializedName(value = "impression_url")
    private String impressionUrl;
    @SerializedName(value = "tracking_urls")
    private String trackingUrls;
    @SerializedName(value = "countdown_time")
    private int countdownTime;
    @SerializedName(value = "colored_icon")
    private boolean coloredIcon;

    private long lastShowTime;

    /**
     * Filled either by Gson from "features" or once by getFeatures; while it is non-null,
     * getFeatures returns it without touching the DAO.
     */
    @SerializedName(value = "features")
    private List<NativeAdItem> features;

    public String getAdId() {
        return adId;
    }

    /**
     * The "expire_time" value, which the overridden getExpireTime does not read.
     */
    public long getExpireTime3() {
        return expireTime;
    }

    // Loads the features from the attached DAO session on first access
    public List getFeatures() {
        // The detached check runs only while the list is still null, so a list filled by Gson is
        // returned even with no session attached.
        if (features == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // The query runs outside the lock, so two threads may both query; the lock and the
            // second null check make only the first result stick, and both callers then return
            // that same list.
            List nativeAdItems = daoSession.getEvlaZoAdFeatureDao().queryByFullScreenAdId(adId);
            synchronized (this) {
                if (features == null) {
                    features = nativeAdItems;
                }
            }
        }
        return features;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    public int getShowType2() {
        return showType;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}

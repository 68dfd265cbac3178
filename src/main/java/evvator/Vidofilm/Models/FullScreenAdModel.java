/*
 * Holds one full-screen ad, filled either by Gson from its annotated keys or through the
 * all-fields constructor, and exposed through AdSlotListener. Many interface getters read a field
 * whose name differs from the getter; for example, getPrimaryButton returns videoHash and
 * getExpireTime returns vodId, so check the mapping before changing either side. The features list
 * is loaded lazily from the greenDAO session, which attachSession must set first, otherwise the
 * first access throws DaoException. countdownPeriod has no annotation, so Gson binds it under its
 * field name, and the two transient DAO fields are skipped.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity representing a full-screen ad.
 */
public class FullScreenAdModel implements AdSlotListener {
    @SerializedName("id")
    private Long id;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_hash")
    private String videoHash;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("action_button")
    private String actionButton;
    @SerializedName("cancel_button")
    private String cancelButton;
    @SerializedName("note")
    private String note;
    @SerializedName("features")
    private List<AdFeature> features;
    @SerializedName("type")
    private int type;
    @SerializedName("subtype")
    private int subtype;
    @SerializedName("variation")
    private int variation;
    @SerializedName("show_count")
    private int showCount;
    @SerializedName("show_period")
    private long showPeriod;
    @SerializedName("show_type")
    private int showType;
    @SerializedName("intent_url")
    private String intentUrl;
    @SerializedName("vod_id")
    private long vodId;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("sms_number")
    private String smsNumber;
    @SerializedName("sms_body")
    private String smsBody;
    @SerializedName("force")
    private boolean force;
    @SerializedName("popup_id")
    private int popupId;
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("high_priority")
    private boolean highPriority;
    @SerializedName("impression_url")
    private String impressionUrl;
    @SerializedName("tracking_urls")
    private String trackingUrls;
    @SerializedName("countdown_time")
    private int countdownTime;
    @SerializedName("colored_icon")
    private boolean coloredIcon;
    /**
     * Not annotated, so Gson uses "countdownPeriod" itself as the key; it is also the last
     * constructor argument.
     */
    private long countdownPeriod;
    private transient FullScreenAdDao fullScreenAdDao;
    private transient VidofilmDaoSession daoSession;


    /**
     * Assigns every field except features and the two DAO references, so features stays null until
     * getFeatures loads it.
     */
    public FullScreenAdModel(Long id, String iconUrl, String videoUrl, String videoHash, String imageUrl, String imageHash, String title, String message, String actionButton, String cancelButton, String note, int type, int subtype, int variation, int showCount, long showPeriod, int showType, String intentUrl, long vodId, String packageName, String smsNumber, String smsBody, boolean force, int popupId, long expireTime, boolean highPriority, String impressionUrl, String trackingUrls, int countdownTime, boolean coloredIcon, long countdownPeriod) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.videoUrl = videoUrl;
        this.videoHash = videoHash;
        this.imageUrl = imageUrl;
        this.imageHash = imageHash;
        this.title = title;
        this.message = message;
        this.actionButton = actionButton;
        this.cancelButton = cancelButton;
        this.note = note;
        this.type = type;
        this.subtype = subtype;
        this.variation = variation;
        this.showCount = showCount;
        this.showPeriod = showPeriod;
        this.showType = showType;
        this.intentUrl = intentUrl;
        this.vodId = vodId;
        this.packageName = packageName;
        this.smsNumber = smsNumber;
        this.smsBody = smsBody;
        this.force = force;
        this.popupId = popupId;
        this.expireTime = expireTime;
        this.highPriority = highPriority;
        this.impressionUrl = impressionUrl;
        this.trackingUrls = trackingUrls;
        this.countdownTime = countdownTime;
        this.coloredIcon = coloredIcon;
        this.countdownPeriod = countdownPeriod;
    }

    /**
     * Must run before getFeatures when features is unset. A null session clears both references,
     * after which that call throws DaoException.
     */
    public void attachSession(VidofilmDaoSession session) {
        this.daoSession = session;
        fullScreenAdDao = daoSession != null ? daoSession.getFullScreenAdDao() : null;
    }

    /**
     * Returns expireTime. The interface method getExpireTime returns vodId instead, so this is the
     * only reader of "expire_time".
     */
    public long getExpireTime2() {
        return expireTime;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<AdFeature> getFeatures() {
        // Only a null list triggers a query. A list already set by Gson or by an earlier call is
        // returned as is, even if it is empty.
        if (features == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdFeatureDao targetDao = daoSession.getAdFeatureDao();
            // The query runs outside the lock, so two threads can both run it.
            List<AdFeature> featuresNew = targetDao._queryFullScreenAdModel_Features(id);
            synchronized (this) {
                // The recheck inside the lock keeps the first stored list, so every caller gets
                // the same list object after that.
                if (features == null) {
                    features = featuresNew;
                }
            }
        }
        return features;
    }




    public boolean isForce() {
        return force;
    }

    public boolean isHighPriority() {
        return this.highPriority;
    }

    public Long getId() {
        return this.id;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public long getCountdownPeriod() {
        return countdownPeriod;
    }

    /**
     * Reads showCount, not popupId; popupId is reachable only through getAdType.
     */
    public int getPopupId() {
        return showCount;
    }

    public long getShowPeriod() {
        return showPeriod;
    }

    /**
     * Returns showType. The interface method getShowType returns subtype instead.
     */
    public int getShowType2() {
        return showType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setCountdownPeriod(long countdownPeriod) {
        this.countdownPeriod = countdownPeriod;
    }

    /**
     * Stores into showCount, so a value set here comes back from getPopupId but not from
     * getAdType.
     */
    public void setPopupId(int popupId) {
        this.showCount = popupId;
    }@Override
    public String getPrimaryButton() {
        // Like most AdSlotListener methods below, this returns a field its name does not suggest.
        // The buttons read videoHash and imageHash; getLink reads note, getAppName smsBody,
        // getIconUrl intentUrl, getStoreUrl cancelButton, getBackgroundUrl videoUrl, getFooterText
        // iconUrl, getAdUnit trackingUrls, getPackageId actionButton and getLabel smsNumber.
        return this.videoHash;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getSecondaryButton() {
        return this.imageHash;
    }

    @Override
    public boolean isDismissable() {
        // Dismissability comes from the "colored_icon" flag.
        return this.coloredIcon;
    }

    @Override
    public String getLink() {
        return this.note;
    }

    @Override
    public String getAppName() {
        return this.smsBody;
    }

    @Override
    public String getIconUrl() {
        return this.intentUrl;
    }

    @Override
    public int getAdType() {
        // Returns popupId, and this is the only way to read it, since getPopupId returns
        // showCount.
        return this.popupId;
    }

    @Override
    public String getStoreUrl() {
        return this.cancelButton;
    }

    @Override
    public String getBackgroundUrl() {
        return this.videoUrl;
    }

    @Override
    public int getShowType() {
        // Returns subtype; the showType field is read through getShowType2.
        return this.subtype;
    }

    @Override
    public String getFooterText() {
        return this.iconUrl;
    }

    @Override
    public String getAdUnit() {
        return this.trackingUrls;
    }

    @Override
    public int getLayoutType() {
        // The layout type is the "countdown_time" value.
        return this.countdownTime;
    }

    @Override
    public String getPackageId() {
        return this.actionButton;
    }

    @Override
    public String getLabel() {
        return this.smsNumber;
    }

    @Override
    public long getExpireTime() {
        // Returns vodId as a long; the "expire_time" value is available only through
        // getExpireTime2.
        return this.vodId;
    }

    @Override
    public int getDisplayPriority() {
        // The display priority is the "variation" value.
        return this.variation;
    }

    @Override
    public String getDescription() {
        return this.message;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Leaves every field at its default: scalars are 0 or false, and features and both DAO
     * references are null.
     */
    public FullScreenAdModel() {
    }

}

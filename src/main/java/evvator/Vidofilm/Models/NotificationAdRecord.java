/*
 * Same fields and AdMediation getter mapping as NotificationAd, but keyed by a nullable Long under
 * "id" instead of a string "ad_id", with setId to assign it. As in NotificationAd, the interface
 * getters return fields under other names. The plainly named getters reach values the interface
 * hides, such as "expire_time" through getExpireTime5 and "priority" through getPriority3. Click
 * count, dismiss time, impression URL and id are the only values changed after creation.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class NotificationAdRecord implements AdMediation {


    /**
     * Every parameter goes to the field of the same name, and id may be null. showTime and
     * backTime take what is passed, so 0 stays 0 rather than the -1 the no-argument constructor
     * sets.
     */
    public NotificationAdRecord(Long id,  String title, String message, String image, String imageHash, String video, String videoHash, int unreadCount, String intentUrl, long vodId, long time, long expireTime, int clickCount, int position,
                              int showMode,
                              int notificationId,
                              boolean verify,
                              boolean mute, String impressionUrl, String trackingUrls, String cta, boolean pinned, String packageName,int folderId, int flags, boolean threeLine, int type, int subtype, boolean showCloseIcon, int priority, String smsNumber, String smsBody, boolean force, int popupId, long showTime,long backTime,long dismissTime) {
        this.id=id;
        this.title=title;
        this.message=message;
        this.image=image;
        this.imageHash=imageHash;
        this.video=video;
        this.videoHash=videoHash;
        this.unreadCount=unreadCount;
        this.intentUrl=intentUrl;

        this.vodId=vodId;

        this.time=time;

        this.expireTime=expireTime;

        this.clickCount=clickCount;
        this.position=position;
        this.showMode=showMode;
        this.notificationId=notificationId;
        this.verify=verify;
        this.mute=mute;
        this.impressionUrl=impressionUrl;
        this.trackingUrls=trackingUrls;
        this.cta=cta;
        this.pinned=pinned;
        this.packageName=packageName;
        this.folderId= folderId;
        this.flags = flags;
        this.threeLine = threeLine;
        this.type=type;
        this.subtype=subtype;
        this.showCloseIcon=showCloseIcon;
        this.priority=priority;
        this.smsNumber=smsNumber;
        this.smsBody=smsBody;
        this.force=force;
        this.popupId=popupId;
        this.showTime=showTime;
        this.backTime=backTime;
        this.dismissTime=dismissTime;
    }


    /**
     * Returns "popup_id"; the "type" value comes from getType.
     */
    @Override
    public int getAdType() {
        return popupId;
    }

    @Override
    public String getVideo() {
        return video;
    }

    /**
     * Returns the "video_hash" value; getClickUrl below returns "image_hash".
     */
    @Override
    public String getLandingUrl() {
        return videoHash;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getClickUrl() {
        return imageHash;
    }

    /**
     * Further mappings: getName "title", getLabel "sms_number", getDescription "message",
     * getIconUrl "intent_url".
     */
    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getLabel() {
        return smsNumber;
    }

    @Override
    public String getDescription() {
        return message;
    }

    @Override
    public String getIconUrl() {
        return intentUrl;
    }

    /**
     * Returns "vod_id"; the "expire_time" value is read through getExpireTime5.
     */
    @Override
    public long getExpireTime() {
        return vodId;
    }



    @Override
    public int getType() {
        return type;
    }

    /**
     * Boolean mappings: isAutoPlay "verify", isClickable "show_close_icon", isFullscreen
     * "three_line", isSkippable "mute", isMuted "pinned".
     */
    @Override
    public boolean isAutoPlay() {
        return verify;
    }

    @Override
    public String getAppName() {
        return smsBody;
    }

    /**
     * Returns "unread_count"; the "priority" value is read through getPriority3.
     */
    @Override
    public int getPriority() {
        return unreadCount;
    }

    @Override
    public boolean isClickable() {
        return showCloseIcon;
    }

    /**
     * Returns "subtype"; "show_mode" is read through getShowMode.
     */
    @Override
    public int getShowType() {
        return subtype;
    }

    @Override
    public boolean isFullscreen() {
        return threeLine;
    }

    /**
     * getAdUnit returns "tracking_urls", getPlacement returns "cta", and getAppName above returns
     * "sms_body".
     */
    @Override
    public String getAdUnit() {
        return trackingUrls;
    }

    @Override
    public String getPlacement() {
        return cta;
    }

    @Override
    public boolean isSkippable() {
        return mute;
    }

    @Override
    public boolean isMuted() {
        return pinned;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the "time" value under the name duration.
     */
    @Override
    public long getDuration() {
        return time;
    }

    /**
     * Gson uses this constructor, so missing "show_time" and "back_time" read as -1, not 0.
     * dismissTime and a missing id keep their Java defaults, 0 and null.
     */
    public NotificationAdRecord() {
        showTime = -1;
        backTime = -1;
    }

    public long getBackTime() {
        return backTime;
    }

    public int getClickCount() {
        return clickCount;
    }


    /**
     * The "expire_time" value, which getExpireTime does not return.
     */
    public long getExpireTime5() {
        return expireTime;
    }

    public long getDismissTime() {
        return dismissTime;
    }

    public int getFlags() {
        return flags;
    }


    public int getFolderId() {
        return folderId;
    }


    public boolean isForce() {
        return force;
    }

    public Long getId() {
        return id;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }


    public int getNotificationId() {
        return notificationId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The "priority" value; getPriority returns the unread count.
     */
    public int getPriority3() {
        return priority;
    }


    public int getShowMode() {
        return showMode;
    }

    public long getShowTime() {
        return showTime;
    }

    /**
     * Replaces the stored count outright; no increment happens here.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    /**
     * Replaces the id, including with null, which Gson then omits from its output by default.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Replaces the impression URL; none of the overridden getters return it, only
     * getImpressionUrl.
     */
    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    /**
     * Boxed, so it can be null, and it is null after the no-argument constructor when "id" is
     * absent.
     */
    @SerializedName(value = "id")
    private Long id;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "image_url")
    private String image;
    @SerializedName(value = "image_hash")
    private String imageHash;
    @SerializedName(value = "video_url")
    private String video;
    @SerializedName(value = "video_hash")
    private String videoHash;
    @SerializedName(value = "unread_count")
    private int unreadCount;
    @SerializedName(value = "intent_url")
    private String intentUrl;
    @SerializedName(value = "vod_id")
    private long vodId;

    @SerializedName(value = "time")
    private long time;

    @SerializedName(value = "expire_time")
    private long expireTime;

    @SerializedName(value = "click_count")
    private int clickCount;

    @SerializedName(value = "position")
    private int position;

    @SerializedName(value = "show_mode")
    private int showMode;

    @SerializedName(value = "notification_id")
    private int notificationId;

    @SerializedName(value = "verify")
    private boolean verify;

    @SerializedName(value = "mute")
    private boolean mute;

    @SerializedName(value = "impression_url")
    private String impressionUrl;

    @SerializedName(value = "tracking_urls")
    private String trackingUrls;

    @SerializedName(value = "cta")
    private String cta;

    @SerializedName(value = "pinned")
    private boolean pinned;
    @SerializedName(value = "package_name")
    private String packageName;
    @SerializedName(value = "folder_id")
    private int folderId;

    @SerializedName(value = "flags")
    private int flags;

    @SerializedName(value = "three_line")
    private boolean threeLine;

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "subtype")
    private int subtype;

    @SerializedName(value = "show_close_icon")
    private boolean showCloseIcon;

    @SerializedName(value = "priority")
    private int priority;

    @SerializedName(value = "sms_number")
    private String smsNumber;

    @SerializedName(value = "sms_body")
    private String smsBody;

    @SerializedName(value = "force")
    private boolean force;

    @SerializedName(value = "popup_id")
    private int popupId;

    private long dismissTime;
    @SerializedName(value = "show_time")
    private long showTime;
    @SerializedName(value = "back_time")
    private long backTime;
}

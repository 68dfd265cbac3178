/*
 * Holds a push payload that Gson fills from JSON: display text and images, a default link, and
 * three numbered link slots each with a URL, an app and a name, plus ids and a page type. There
 * are only getters, so every value comes from deserialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PushNotificationData {

    @SerializedName("title")
    private String title;

    /**
     * Boxed, so a missing "time" key gives null rather than 0. Callers must check before unboxing,
     * as with vodId, notificationId and pageType.
     */
    @SerializedName("time")
    private Long time;

    @SerializedName("message")
    private String message;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("big_image_url")
    private String bigImageUrl;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("show_icon")
    private boolean showIcon;

    /**
     * The unnumbered link has a URL and an app but no name field; only slots 1 to 3 carry a name.
     */
    @SerializedName("intent_url")
    private String intentUrl;

    @SerializedName("intent1_url")
    private String intent1Url;

    @SerializedName("intent2_url")
    private String intent2Url;

    @SerializedName("intent3_url")
    private String intent3Url;

    @SerializedName("intent_app")
    private String intentApp;

    @SerializedName("intent1_app")
    private String intent1App;

    @SerializedName("intent2_app")
    private String intent2App;

    @SerializedName("intent3_app")
    private String intent3App;

    @SerializedName("intent1_name")
    private String intent1Name;

    @SerializedName("intent2_name")
    private String intent2Name;

    @SerializedName("intent3_name")
    private String intent3Name;

    /**
     * Primitive long under the JSON key "id", so a missing key reads as 0, which cannot be told
     * apart from an id of 0.
     */
    @SerializedName("id")
    private long recordId;

    @SerializedName("vod_id")
    private Long vodId;

    @SerializedName("notification_id")
    private Integer notificationId;

    @SerializedName("page_type")
    private Integer pageType;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntentApp() {
        return intentApp;
    }

    public String getIntent1App() {
        return intent1App;
    }

    public String getIntent2App() {
        return intent2App;
    }

    public String getIntent3App() {
        return intent3App;
    }

    public String getIntent1Name() {
        return intent1Name;
    }

    public String getIntent2Name() {
        return intent2Name;
    }

    public String getIntent3Name() {
        return intent3Name;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public String getIntent1Url() {
        return intent1Url;
    }

    public String getIntent2Url() {
        return intent2Url;
    }

    public String getIntent3Url() {
        return intent3Url;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public Integer getPageType() {
        return pageType;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public Long getVodId() {
        return vodId;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

}

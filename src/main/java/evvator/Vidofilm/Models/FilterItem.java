/*
 * Filter entry that Gson can fill from JSON or that code can build with the constructor. It holds
 * an id, a value string, an Android value, a list position and blur settings.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class FilterItem {

    @SerializedName("id")
    private int id;

    @SerializedName("sdk_value")
    private String sdkValue;

    @SerializedName("android_value")
    private int androidValue;

    private int position;

    @SerializedName("blur_type")
    private int blurType;

    @SerializedName("blur_radius")
    private int blurRadius;

    /**
     * Items built here keep blurType and blurRadius at 0.
     */
    public FilterItem(int id, String sdkValue, int androidValue, int position) {
        this.id = id;
        this.sdkValue = sdkValue;
        this.androidValue = androidValue;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getSdkValue() {
        return sdkValue;
    }

    public int getAndroidValue() {
        return androidValue;
    }

    public int getPosition() {
        return position;
    }

    /** 0 shows the filter preview as it is; any other type blurs it by the radius. */
    public int getBlurType() {
        return blurType;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

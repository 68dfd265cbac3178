/*
 * Holds ad settings that Gson fills from JSON on top of the BaseToken fields. There are no
 * setters, so each value here comes from deserialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdConfig2 extends BaseToken {

    @SerializedName("effects")
    private int effects;

    @SerializedName("period")
    private long period;

    @SerializedName("ad")
    private int ad;

    @SerializedName("app")
    private int app;

    /**
     * The JSON key "string" fills aString, which is read through getStringValue.
     */
    @SerializedName("string")
    private int aString;

    public int getAd() {
        return ad;
    }

    public int getApp() {
        return app;
    }

    public int getEffects() {
        return effects;
    }

    public long getPeriod() {
        return period;
    }

    public int getStringValue() {
        return aString;
    }
}

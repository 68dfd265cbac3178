package ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Report data of the app going to the background, or coming back, while an ad is open.
 */
public class AppLeftReport extends AdInfo {
    @SerializedName("backgrounded")
    private boolean backgrounded;

    public final void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }
}

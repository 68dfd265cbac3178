package events;

import com.google.gson.annotations.SerializedName;

/**
 * The size of one rendered ad view, in dp.
 */
public class ViewSize {
    @SerializedName("width")
    private final int width;
    @SerializedName("height")
    private final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

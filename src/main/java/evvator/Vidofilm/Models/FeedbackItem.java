/*
 * Feedback record filled through setters, with each field tied to a JSON key by @SerializedName. A
 * field that is never set keeps its Java default of 0, and Gson still writes it because the fields
 * are primitives.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class FeedbackItem extends BaseToken {
    @SerializedName("id")
    private long id;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("value")
    private int value;
    @SerializedName("feedback_type")
    private int feedbackType;

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

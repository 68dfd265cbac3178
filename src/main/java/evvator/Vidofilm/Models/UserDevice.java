/*
 * Model with setters only, holding a device id, a user id, a story flag and a publisher id under
 * the annotated JSON keys.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class UserDevice { @SerializedName("device_id")
    private String deviceId;

    /**
     * A long here, whereas UserContact stores its "user_id" as a String.
     */
    @SerializedName("user_id")
    private long userId;

    @SerializedName("has_story")
    private boolean hasStory;

    @SerializedName("publisher_id")
    private long publisherId;
public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasStory(boolean hasStory) {
        this.hasStory = hasStory;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

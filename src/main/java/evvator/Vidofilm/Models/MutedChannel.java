/*
 * Holds whether one channel, identified by its username, is muted.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class MutedChannel {
    @SerializedName("channel_username")
    protected String channelUsername;

    /**
     * The Java name muted maps to the JSON key mute, so the JSON must use mute.
     */
    @SerializedName("mute")
    protected boolean muted;

    public String getChannelUsername() {
        return channelUsername;
    }

    public boolean isMuted() {
        return muted;
    }

}

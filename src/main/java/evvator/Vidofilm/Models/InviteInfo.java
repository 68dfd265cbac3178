/*
 * Gson-filled invite details: a list of invite URLs, a channel username, a channel message id and
 * the invite text.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InviteInfo {
    @SerializedName(value = "invite_url")
    private ArrayList<String> inviteUrl;

    @SerializedName(value = "channel_username")
    protected String channelUsername;

    @SerializedName(value = "channel_message_id")
    protected int channelMessageId;

    @SerializedName(value = "invite_text")
    protected String inviteText;

    public int getChannelMessageId() {
        return channelMessageId;
    }

    public String getChannelUsername() {
        return channelUsername;
    }

    public String getInviteText() {
        return inviteText;
    }

    /**
     * Returns the stored list itself, or null if "invite_url" was absent.
     */
    public ArrayList getInviteUrl() {
        return inviteUrl;
    }
}

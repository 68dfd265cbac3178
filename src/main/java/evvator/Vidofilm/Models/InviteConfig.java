/*
 * Read-only invite settings filled by Gson: a version, invite info, timing settings, a list of
 * MutedChannel entries and privacy settings. getChannelConfig returns a raw List, so callers get
 * no compile-time element type, and sections missing from the JSON come back null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteConfig {

    public List getChannelConfig() {
        return channelConfig;
    }

    public TimingConfig getInfoConfig() {
        return infoConfig;
    }

    public InviteInfo getInviteInfo() {
        return inviteInfo;
    }

    public PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public int getVersion() {
        return version;
    }

    @SerializedName(value = "version")
    private int version;
    @SerializedName(value = "invite_info")
    private InviteInfo inviteInfo;
    @SerializedName(value = "info_config")
    private TimingConfig infoConfig;
    @SerializedName(value = "channel_config")
    private List<MutedChannel> channelConfig;
    @SerializedName(value = "privacy_config")
    private PrivacyConfig privacyConfig;


}

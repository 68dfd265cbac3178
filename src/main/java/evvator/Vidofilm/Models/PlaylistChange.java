/*
 * Records one change to a playlist: the change type, the affected playlist with its name and
 * cover, a single message id, the owning channel and an ordering list. Gson maps each field from
 * its snake_case key, and the full constructor and setters let callers build or edit a change
 * locally. The id is a nullable Long while the rest are primitives defaulting to 0.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistChange {
    @SerializedName("id")
    private Long id;
    @SerializedName("channel_id")
    private long channelId;
    @SerializedName("playlist_id")
    private long playlistId;
    @SerializedName("playlist_cover_id")
    private long playlistCoverId;
    @SerializedName("message_id")
    private int messageId;
    @SerializedName("change_type")
    private int changeType;
    @SerializedName("playlist_name")
    private String playlistName;
    @SerializedName("order_list")
    private List<Long> orderList;

    /**
     * Arguments run id, changeType, playlistId, playlistName, playlistCoverId, messageId,
     * channelId, orderList; for example new PlaylistChange(null, 1, 12L, "Mix", 3L, 40, 9L, ids)
     * describes playlist 12 in channel 9 with message 40.
     */
    public PlaylistChange(Long id, int changeType, long playlistId, String playlistName, long playlistCoverId, int messageId, long channelId, List orderList) {
        this.id = id;
        this.changeType = changeType;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.playlistCoverId = playlistCoverId;
        this.messageId = messageId;
        this.channelId = channelId;
        this.orderList = orderList;
    }

    public int getChangeType() {
        return changeType;
    }

    public long getChannelId() {
        return channelId;
    }

    public Long getId() {
        return id;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * The field is declared List<Long>, but the raw constructor and setter store any List without
     * checking its elements.
     */
    public List getOrderList() {
        return orderList;
    }

    public long getPlaylistCoverId() {
        return playlistCoverId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setOrderList(List orderList) {
        this.orderList = orderList;
    }

    public void setPlaylistCoverId(long playlistCoverId) {
        this.playlistCoverId = playlistCoverId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public PlaylistChange() {
    }

}

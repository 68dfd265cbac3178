/*
 * Represents a playlist of channel messages: its name, cover photo, position and the ids of the
 * messages it contains, read from JSON by Gson or built through the full constructor. The id is a
 * boxed Long so it can be null, unlike the primitive fields that default to 0.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Playlist {
    @SerializedName("id")
    private Long id;
    @SerializedName("channel_id")
    private long channelId;
    @SerializedName("cover_photo_id")
    private long coverPhotoId;
    @SerializedName("name")
    private String name;
    @SerializedName("order")
    private int order;
    @SerializedName("message_ids")
    private List<Integer> messageIds;

    /**
     * Parameter order is id, name, coverPhotoId, channelId, order, messageIds, not the field
     * declaration order, so positional arguments must follow it; the raw List is stored unchecked
     * as the message id list.
     */
    public Playlist(Long id, String name, long coverPhotoId, long channelId, int order, List messageIds) {
        this.id = id;
        this.name = name;
        this.coverPhotoId = coverPhotoId;
        this.channelId = channelId;
        this.order = order;
        this.messageIds = messageIds;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getCoverPhotoId() {
        return coverPhotoId;
    }

    public Long getId() {
        return id;
    }

    public List getMessageIds() {
        return messageIds;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setCoverPhotoId(long coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessageIds(List messageIds) {
        this.messageIds = messageIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Playlist() {
    }

}

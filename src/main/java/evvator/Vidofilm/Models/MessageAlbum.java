/*
 * Album model filled through setters and mapped to JSON keys by @SerializedName: a name, a cover
 * photo, a list of message ids, a channel and an order.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageAlbum extends BaseToken {

    /**
     * Unlike the other ids this is a boxed Long, so it can stay null. By default Gson leaves null
     * fields out of its output, while the primitive fields always appear, as 0 if unset.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("cover_photo_id")
    private long coverPhotoId;

    @SerializedName("message_ids")
    private List<Integer> messageIds;

    @SerializedName("channel_id")
    private long channelId;

    @SerializedName("order")
    private int order;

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
}

/*
 * Holds three message-related ids plus a database id; Gson fills them from the annotated keys,
 * while SavedMessagesDao uses the four-argument constructor and the setters.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class SavedMessage {

    /**
     * Boxed so it can stay null before insertion, when SavedMessagesDao leaves the key unbound and
     * takes the id SQLite assigns; without an annotation, Gson's default naming maps it from an id
     * key.
     */
    protected Long id;

    @SerializedName("self_user_id")
    private long selfUserId;

    @SerializedName("saved_message_id")
    private long savedMessageId;

    @SerializedName("message_id")
    private long messageId;

    public SavedMessage() {
    }

    public SavedMessage(Long id, long selfUserId, long savedMessageId,
            long messageId) {
        this.id = id;
        this.selfUserId = selfUserId;
        this.savedMessageId = savedMessageId;
        this.messageId = messageId;
    }

    public Long getId() {
        return id;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getSavedMessageId() {
        return savedMessageId;
    }

    public long getSelfUserId() {
        return selfUserId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setSavedMessageId(long savedMessageId) {
        this.savedMessageId = savedMessageId;
    }

    public void setSelfUserId(long selfUserId) {
        this.selfUserId = selfUserId;
    }

}

/*
 * Holds one conversation's id, title, type and username, which Gson maps from snake_case JSON keys
 * such as conversation_id. The class has only setters, so its values are read back only through
 * serialization or reflection.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ConversationInfo {

    @SerializedName("conversation_id")
    private long conversationId;

    @SerializedName("title")
    private String title;

    @SerializedName("conversation_type")
    private int conversationType;

    @SerializedName("username")
    private String username;

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds one sync result that Gson fills from JSON. It carries a notification switch, a timestamp,
 * lists of NotificationMessage and NotificationService entities, and the ids of deleted services
 * and messages. Any list absent from the JSON stays null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncDataResponse {

    @SerializedName("enable_notification")
    protected boolean enableNotification;

    @SerializedName("timestamp")
    protected long timestamp;

    @SerializedName("message_list")
    protected ArrayList<NotificationMessage> messageList;

    @SerializedName("service_list")
    protected ArrayList<NotificationService> serviceList;

    @SerializedName("deleted_service_ids")
    protected ArrayList<Long> deletedServiceIds;

    @SerializedName("deleted_message_ids")
    protected ArrayList<Long> deletedMessageIds;

    /**
     * The getters return raw ArrayList, so callers get no element type and must cast elements to
     * Long, NotificationMessage or NotificationService themselves.
     */
    public ArrayList getDeletedMessageIds() {
        return deletedMessageIds;
    }

    public ArrayList getDeletedServiceIds() {
        return deletedServiceIds;
    }

    public ArrayList getMessageList() {
        return messageList;
    }

    public ArrayList getServiceList() {
        return serviceList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }

    public SyncDataResponse() {
    }
}

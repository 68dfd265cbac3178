/*
 * Gson-mapped configuration payload: each private field is filled from the JSON key named in its
 * SerializedName, and the getters return those values as read. Only enable can be changed
 * afterwards, through setEnable.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.LocalizedText;
import evvator.Vidofilm.Models.QueuedRequest;

import java.util.ArrayList;

public class ConfigResponse {

    @SerializedName("on")
    private boolean on;

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("requestDisable")
    private boolean requestDisable;

    @SerializedName("name_list")
    private ArrayList<LocalizedText> nameList;

    @SerializedName("connection_list")
    private ArrayList<LocalizedText> connectionList;

    @SerializedName("list")
    private ArrayList<ProxyConfig> list;

    /**
     * A missing timeout key leaves the int default of 0.
     */
    @SerializedName("timeout")
    private int timeout;

    @SerializedName("request")
    private QueuedRequest request;

    /**
     * Returns a raw ArrayList whose elements are LocalizedText, as declared on the field; it is
     * null when the key was absent, since the field has no initializer.
     */
    public ArrayList getConnectionList() {
        return connectionList;
    }

    public QueuedRequest getRequest() {
        return request;
    }

    public ArrayList getNameList() {
        return nameList;
    }

    public int getTimeout() {
        return timeout;
    }

    public ArrayList getList() {
        return list;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isRequestDisable() {
        return requestDisable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

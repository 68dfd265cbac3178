/*
 * Gson model pairing an app id and hash with localized error messages and a flag for showing a
 * dialog.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppHashConfig {
    @SerializedName("app_id")
    private int appId;

    @SerializedName("app_hash")
    private String appHash;

    @SerializedName("error_messages")
    private ArrayList<LocalizedText> errorMessages;

    @SerializedName("show_dialog")
    private boolean showDialog;

    public String getAppHash() {
        return appHash;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Returns the raw list of LocalizedText items, or null when "error_messages" is missing.
     */
    public ArrayList getErrorMessages() {
        return errorMessages;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}

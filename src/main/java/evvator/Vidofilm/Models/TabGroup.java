/*
 * Describes one tab: icon URL, localized names, tab id and an enable flag, read from JSON by Gson.
 * AnimatedTab extends it, and Gson fills these inherited fields when deserializing that subclass.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabGroup {
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("name_list")
    private ArrayList<LocalizedText> nameList;
    @SerializedName("tab_id")
    private int tabId;
    @SerializedName("enable")
    private boolean enable;

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the list of LocalizedText. It is null when name_list is missing.
     */
    public ArrayList<LocalizedText> getNameList() {
        return nameList;
    }

    public int getTabId() {
        return tabId;
    }

    public boolean isEnable() {
        return enable;
    }
}

package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Timestamp plus a list of VasItem. getVasList returns the list, which is null if the key is
 * absent.
 */
public class VasList {
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("vas_list")
    private List<VasItem> vasList;

    public long getTimestamp() {
        return timestamp;
    }

    public List<VasItem> getVasList() {
        return vasList;
    }
}

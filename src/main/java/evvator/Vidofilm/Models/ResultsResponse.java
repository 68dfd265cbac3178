/*
 * Gson target that holds a list of PromotionalVideo under results and the update_timestamp string.
 * getResults returns the list as a raw ArrayList, and the timestamp is kept as an unparsed string.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultsResponse{

    @SerializedName("results")
    protected ArrayList<PromotionalVideo> results;

    @SerializedName("update_timestamp")
    protected String updateTimestamp;

    public ArrayList getResults() {
        return results;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }
}

/*
 * Adds a last-update string to the inherited token, set by setter and named last_update for Gson.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LastUpdateToken extends BaseToken {
    @SerializedName("last_update")
    protected String lastUpdate;

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}

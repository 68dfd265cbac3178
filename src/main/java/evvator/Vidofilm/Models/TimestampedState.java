/*
 * BaseToken subtype that adds a last-update time, settable and serialized as "last_update".
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class TimestampedState extends BaseToken{

    @SerializedName("last_update")
    protected long lastUpdate;public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}

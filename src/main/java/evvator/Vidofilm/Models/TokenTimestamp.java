/*
 * Adds a timestamp, set by setter, to the inherited token.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class TokenTimestamp extends BaseToken {
    @SerializedName("timestamp")
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

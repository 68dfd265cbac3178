/*
 * Adds "s_timestamp" and "s_value" to ExtraConfig; the boxed Longs stay null, and Gson omits them,
 * until their setters run.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ValueSample extends ExtraConfig{

    protected @SerializedName(value = "s_timestamp") Long timestamp;
    protected @SerializedName(value = "s_value") Long value;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(long value) {
        this.value = value;
    }
}

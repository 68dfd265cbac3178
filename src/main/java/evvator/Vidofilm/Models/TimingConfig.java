/*
 * Read-only interval and enabled flag, whose Java names differ from the short JSON keys
 * "s_interval" and "c_enable".
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class TimingConfig {
    @SerializedName("s_interval")
    private long interval;

    @SerializedName("c_enable")
    private boolean enabled;

    public long getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Pairs an integer type with an active flag, as read from JSON.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class VasItem {
    @SerializedName("type")
    private int type;
    @SerializedName("active")
    private boolean active;

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }
}

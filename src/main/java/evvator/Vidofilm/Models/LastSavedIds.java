/*
 * Holds three long ids, for full-screen, native and push records, on top of BaseToken, which Gson
 * writes and reads under the annotated snake_case keys.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LastSavedIds extends BaseToken {
    /**
     * A key missing from parsed JSON leaves its field at 0.
     */
    @SerializedName("last_saved_fullscreen_id")
    private long lastSavedFullscreenId;

    @SerializedName("last_saved_native_id")
    private long lastSavedNativeId;

    @SerializedName("last_saved_push_id")
    private long lastSavedPushId;

    public void setLastSavedFullscreenId(long value) {
        this.lastSavedFullscreenId = value;
    }

    public void setLastSavedNativeId(long value) {
        this.lastSavedNativeId = value;
    }

    public void setLastSavedPushId(long value) {
        this.lastSavedPushId = value;
    }
}

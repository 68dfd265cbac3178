/*
 * BaseToken subtype that adds one started flag, set through its only setter and serialized under
 * "started".
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ServiceStatus extends BaseToken{

    @SerializedName("started")
    private boolean started;public void setStarted(boolean started) {
        this.started = started;
    }

}

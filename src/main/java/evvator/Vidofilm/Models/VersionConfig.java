/*
 * Adds an int version, serialized under the JSON key version, to BaseToken.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class VersionConfig extends BaseToken {
    @SerializedName("version")
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}

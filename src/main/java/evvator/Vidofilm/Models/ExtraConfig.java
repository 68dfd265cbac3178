/*
 * Adds an int field, serialized under the JSON key extra, to BaseToken.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ExtraConfig extends BaseToken {
    @SerializedName("extra")
    private int extra;

    public void setExtra(int extra) {
        this.extra = extra;
    }
}

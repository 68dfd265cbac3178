/*
 * Pairs a source string with an integer type, both read from JSON.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class SourceInfo {
    @SerializedName("source")
    private String source;
    @SerializedName("type")
    private int type;

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}

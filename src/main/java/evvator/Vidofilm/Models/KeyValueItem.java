/*
 * Holds a name and value string pair filled by Gson; a key missing from the JSON leaves its field
 * null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class KeyValueItem {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public KeyValueItem() {
    }

}

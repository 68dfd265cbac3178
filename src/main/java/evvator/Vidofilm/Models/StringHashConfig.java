/*
 * Versioned list of per-language string hashes read from JSON.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StringHashConfig {
    @SerializedName("version")
    private int version;

    @SerializedName("string_hash")
    private ArrayList<LanguageHash> stringHashes;

    /**
     * Raw ArrayList of LanguageHash entries, null if the key is missing.
     */
    public ArrayList getStringHashes() {
        return stringHashes;
    }

    public int getVersion() {
        return version;
    }
}

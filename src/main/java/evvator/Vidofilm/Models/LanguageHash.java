/*
 * Gson-filled pair of a language value and a hash string, read through two getters and never
 * changed after deserialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LanguageHash {
    public String getHash() {
        return hash;
    }

    public String getLanguage() {
        return language;
    }

    @SerializedName(value = "language")
    private String language;
    @SerializedName(value = "hash")
    private String hash;
}

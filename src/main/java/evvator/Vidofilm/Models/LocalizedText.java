/*
 * Gson-filled pair of a language value and its text; each getter returns null when its key is
 * missing.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LocalizedText {
    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    @SerializedName(value = "language")
    private String language;
    @SerializedName(value = "text")
    private String text;
}

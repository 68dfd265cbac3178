/*
 * Pairs the inherited token with a content string, each named for Gson by its annotation and the
 * content set by setter.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ContentToken extends BaseToken {
    @SerializedName("content")
    protected String content;

    public void setContent(String content) {
        this.content = content;
    }
}

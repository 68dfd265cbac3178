/*
 * Describes a prompt shown to the user: title, description, confirm and disapprove button texts, a
 * link, and texts for success and error. Gson fills the fields from JSON, and callers only read
 * them through getters.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PromptConfig {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("confirm_button")
    private String confirmButton;

    @SerializedName("disapprove_button")
    private String disapproveButton;

    @SerializedName("link")
    private String link;

    /**
     * isPost reads false when the post key is missing from the JSON.
     */
    @SerializedName("post")
    private boolean post;

    @SerializedName("successful_text")
    private String successfulText;

    @SerializedName("error_text")
    private String errorText;

    public String getConfirmButton() {
        return confirmButton;
    }

    public String getDescription() {
        return description;
    }

    public String getDisapproveButton() {
        return disapproveButton;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getLink() {
        return link;
    }

    public String getSuccessfulText() {
        return successfulText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPost() {
        return post;
    }
}

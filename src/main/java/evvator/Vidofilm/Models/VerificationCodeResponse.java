/*
 * Holds the "code" string Gson reads from a response; it stays null when the key is missing.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class VerificationCodeResponse {

    @SerializedName("code")
    protected String code;

    public String getCode() {
        return code;
    }

    public VerificationCodeResponse() {
    }

}

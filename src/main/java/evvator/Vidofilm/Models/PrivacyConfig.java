package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the privacy section of the server configuration: where the privacy policy lives.
 */
public class PrivacyConfig {

    @SerializedName(value = "policy_url")
    private String policyUrl;

    public String getPolicyUrl() {
        return policyUrl;
    }
}

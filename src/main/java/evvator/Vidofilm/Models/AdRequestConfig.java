/*
 * Gson-bound publisher id and request URL, which stay 0 and null when their keys are missing.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdRequestConfig {
    @SerializedName("publisher_id")
    private int publisherId;

    @SerializedName("request_url")
    private String requestUrl;

    public int getPublisherId() {
        return publisherId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}

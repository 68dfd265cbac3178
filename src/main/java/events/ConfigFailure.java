/*
 * Gson report body for a failed config fetch: AdInfo's fields plus error code, message and
 * details.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: a config fetch that failed.
 */
public class ConfigFailure extends AdInfo {
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Serialized as "message", not "error_message" as in the other failure reports.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("details")
    private String details;

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setDetails(String details) {
        this.details = details;
    }
}

/*
 * Gson report body for a full-screen ad that failed to open: AdInfo's fields plus an error code
 * and message, set through plain setters.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: a full-screen ad that could not open.
 */
public class AdOpenFailure extends AdInfo {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_message")
    private String errorMessage;

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

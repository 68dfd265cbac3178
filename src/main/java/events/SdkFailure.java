/*
 * Gson report body for a client failure: AdInfo's fields plus whether it can be retried, an int
 * error code, a message and details, stored by plain setters.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: a client failure.
 */
public class SdkFailure extends AdInfo {
    /**
     * Primitive, so the key is always written, false when setRetryable is never called.
     */
    @SerializedName("retryable")
    private boolean retryable;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("error_details")
    private String errorDetails;

    public final void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }
}

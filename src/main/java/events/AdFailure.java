/*
 * Gson report body for a failed ad load: AdInfo's fields plus error, request time, timeout and
 * cause, each setter just storing its value under the JSON key on the field.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: an ad load that failed.
 */
public class AdFailure extends AdInfo {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("request_time")
    private long requestTime;
    /**
     * Boxed, unlike requestTime, so it may stay null; Gson's default settings leave a null field
     * out of the JSON.
     */
    @SerializedName("timeout")
    private Long timeout;
    @SerializedName("cause")
    private String cause;

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public final void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public final void setCause(String cause) {
        this.cause = cause;
    }
}

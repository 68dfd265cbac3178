/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a failed load (NO_FILL is compared by identity). */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}

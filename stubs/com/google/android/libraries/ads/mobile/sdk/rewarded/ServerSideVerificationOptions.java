/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the user id and data sent with a reward. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public class ServerSideVerificationOptions {
    private final String userId;
    private final String customData;

    public ServerSideVerificationOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }
}

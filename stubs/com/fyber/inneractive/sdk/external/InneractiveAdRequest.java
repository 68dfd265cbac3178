/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): a request for one spot. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    private final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }
}

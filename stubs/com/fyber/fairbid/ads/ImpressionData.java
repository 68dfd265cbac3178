/* Stand-in for the FairBid ad SDK (an ad service, not rebuilt): the data of one impression. */
package com.fyber.fairbid.ads;

public class ImpressionData {
    private final String placementId;

    public ImpressionData(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}

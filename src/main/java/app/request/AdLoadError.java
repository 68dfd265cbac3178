package app.request;

import app.error.AdError2;

/**
 * A failed EvlaZo ad load: the error and the ad unit it was for.
 */
public class AdLoadError extends AdError2 {
    private final String adUnitId;

    public AdLoadError(int code, String message, String adUnitId) {
        super(code, message);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

package request;

/**
 * An EvlaZo ad request: the ad unit to load. Each format's request adds its own options through
 * its Builder.
 */
public class AdRequest {
    private final String adUnitId;

    protected AdRequest(Builder builder) {
        this.adUnitId = builder.adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

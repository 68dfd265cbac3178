/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a InterstitialAd request. */
package sg.bigo.ads.api;

public class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;


        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(slotId);
        }
    }
}

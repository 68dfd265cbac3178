/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a NativeAd request. */
package sg.bigo.ads.api;

public class NativeAdRequest extends AdRequest {
    NativeAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;


        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(slotId);
        }
    }
}

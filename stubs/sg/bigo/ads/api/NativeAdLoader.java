/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): the NativeAd loader. */
package sg.bigo.ads.api;

public class NativeAdLoader extends AdLoader<NativeAd, NativeAdRequest> {
    NativeAdLoader(AdLoadListener<NativeAd> listener) {
        super(listener, NativeAd::new);
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}

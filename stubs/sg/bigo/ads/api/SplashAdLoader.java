/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): the SplashAd loader. */
package sg.bigo.ads.api;

public class SplashAdLoader extends AdLoader<SplashAd, SplashAdRequest> {
    SplashAdLoader(AdLoadListener<SplashAd> listener) {
        super(listener, SplashAd::new);
    }

    public static class Builder {
        private AdLoadListener<SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}

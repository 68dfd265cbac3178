/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a SplashAd request. */
package sg.bigo.ads.api;

/**
 * Build drops the logo and name, which Bigo's splash request carries.
 */
public class SplashAdRequest extends AdRequest {
    SplashAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;
        private int appLogo;
        private String appName;

        public Builder withAppLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(slotId);
        }
    }
}

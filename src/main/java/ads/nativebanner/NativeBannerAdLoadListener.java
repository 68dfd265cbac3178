package ads.nativebanner;

import com.evlazo.ads.model.AdCallback;

public interface NativeBannerAdLoadListener extends AdCallback {
    /**
     * Receives the loaded ad. The other callbacks come from AdCallback.
     */
    void onAdLoaded(NativeBannerAd2 ad);
}

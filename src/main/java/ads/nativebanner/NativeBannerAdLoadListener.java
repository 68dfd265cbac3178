/*
 * Extends the generic ad load callback with a success method that receives the loaded native
 * banner ad.
 */
package ads.nativebanner;

import com.evlazo.ads.model.AdLoadListener;

public interface NativeBannerAdLoadListener extends AdLoadListener {
    void onAdLoaded(NativeBannerAd2 ad);
}

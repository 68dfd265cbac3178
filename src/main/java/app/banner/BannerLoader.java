/*
 * A container built from code alone. It loads banners through AdLoader with a new
 * BannerLoadCallback for each request, once the size passes the 320 by 50 minimum.
 */
package app.banner;

import android.content.Context;

import app.ads.AdLoader;

import com.evlazo.ads.model.AdType;
import com.google.android.gms.common.internal.Preconditions;

import app.core.AppContext;

public class BannerLoader extends BannerAdContainer {

    public BannerLoader(Context context) {
        super(context, null, 0);
    }

    @Override
    public void loadAd(BannerAd2 bannerAd2) {
        Preconditions.checkNotNull(bannerAd2, "BannerAdRequestConfiguration cannot be null.");
        // A size that is too small returns without loading or scheduling a retry. The listener
        // still receives the error through the main handler.
        if (!isAdSizeValid(bannerAd2)) {
            return;
        }
        AdLoader.load(AppContext.context, bannerAd2, AdType.Banner, new BannerLoadCallback(this, bannerAd2));
    }

    @Override
    public void setBannerAdEventListener(BannerListener bannerAdEventListener) {
        super.setBannerAdEventListener(bannerAdEventListener);
    }
}

/*
 * Receives banner lifecycle events. The container and the load callback report load success and
 * failure through it.
 */
package app.banner;

import app.request.AdLoadError;

public interface BannerListener {
    void onAdImpression();

    void onAdClicked();

    void onLeaveApplication();

    void onAdClosed();

    void onAdFailedToLoad(AdLoadError adLoadError);

    void onAdLoaded();
}

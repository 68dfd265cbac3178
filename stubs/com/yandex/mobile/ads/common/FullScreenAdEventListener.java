/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the events of a shown full-screen ad. */
package com.yandex.mobile.ads.common;

public interface FullScreenAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}

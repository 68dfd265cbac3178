/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the events of a shown native ad. */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.ImpressionData;

public interface NativeAdEventListener {
    void onAdClicked();

    void onImpression(ImpressionData impressionData);

    default void onLeftApplication() {
    }

    default void onReturnedToApplication() {
    }
}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the events of a shown AppOpenAd. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

public interface AppOpenAdEventListener extends FullScreenAdEventListener {
}

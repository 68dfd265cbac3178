/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a shown AppOpenAd. */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

public interface AppOpenAdEventCallback extends FullScreenContentCallback {
}

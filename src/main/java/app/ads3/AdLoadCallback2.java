/*
 * Re-runs an ad load once a prerequisite completes. On success it removes the cache key from
 * owner.pendingLoads and calls AdManager.loadAd again with the original request, loader and
 * listener, passing false as the last argument. On failure it removes the key and posts an
 * AdLoadError carrying the cache key to the caller's AdLoadListener on the main handler.
 */
package app.ads3;

import app.banner.InlineAdaptiveSize;
import app.ads4.AdUtils;
import app.error.AdError2;
import app.request.AdLoadError;

import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.AdLoadListener;

public final class AdLoadCallback2 implements AdEventListener {

    public final AdType adRequest;
    public final String cacheKey;
    public final AdLoadListener callback;
    public final InlineAdaptiveSize loader;
    public final AdManager owner;

    public AdLoadCallback2(final AdManager manager, final String key, final AdType request,
                    final InlineAdaptiveSize inlineAdaptiveSize, final AdLoadListener adRespCallback) {
        owner = manager;
        cacheKey = key;
        adRequest = request;
        loader = inlineAdaptiveSize;
        callback = adRespCallback;
    }

    @Override
    public void onAdFailed(final AdError2 error) {

        // The key is removed before the callback is posted, so it is no longer pending when the
        // listener runs.
        owner.pendingLoads.remove(cacheKey);
        AdUtils.postOnMainHandler(() ->
                callback.onAdFailed(new AdLoadError(
                        error.getCode(),
                        error.getMessage(),
                        cacheKey
                )), 0L
        );
    }

    @Override
    public void onAdLoaded() {

        owner.pendingLoads.remove(cacheKey);
        owner.loadAd(cacheKey, adRequest, loader, callback, false);
    }
}

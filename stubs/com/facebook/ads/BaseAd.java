/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a blank ad: a load answers loaded on the main thread once the SDK has started, else no fill. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd<L extends AdListener> implements Ad {
    protected final Context context;
    protected final String placementId;
    protected L listener;
    private boolean loaded;
    private boolean invalidated;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public class LoadConfigBuilder {
        private L adListener;

        public LoadConfigBuilder withAdListener(L adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(adListener);
        }
    }

    public class LoadAdConfig {
        final L adListener;

        LoadAdConfig(L adListener) {
            this.adListener = adListener;
        }
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * This stub sends no request: it posts loaded if AudienceNetworkAds was initialized and the ad
     * not destroyed, else NO_FILL, unlike Audience Network, which fetches an ad from its servers.
     */
    public void loadAd(LoadAdConfig config) {
        listener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (AudienceNetworkAds.isInitialized(context) && !invalidated) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }

    @Override
    public void destroy() {
        invalidated = true;
        loaded = false;
    }
}

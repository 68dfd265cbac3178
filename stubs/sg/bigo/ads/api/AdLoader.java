/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a loader: each load delivers a blank ad once the SDK has started, else a no-fill. */
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

import sg.bigo.ads.BigoAdSdk;

public class AdLoader<T extends Ad, R extends AdRequest> {
    private final AdLoadListener<T> listener;
    private final Function<String, T> factory;

    AdLoader(AdLoadListener<T> listener, Function<String, T> factory) {
        this.listener = listener;
        this.factory = factory;
    }

    public void loadAd(R request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (BigoAdSdk.isInitialized() && request.slotId != null) listener.onAdLoaded(factory.apply(request.slotId));
            else listener.onError(new AdError(1004, "no fill"));
        });
    }
}

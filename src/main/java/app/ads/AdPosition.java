package app.ads;

import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.AdType;

import app.ads4.AdUtils;
import app.request.AdLoadError;
import request.AdRequest;

/**
 * One EvlaZo load on its way: what was asked for and who hears it (pending), and the ad once the
 * server answered. prepareAd hands the ad on when its media are in; failures reach the listener
 * on the main thread.
 */
public final class AdPosition implements AdLoadListener {
    public final Pending pending;
    public Ad2 ad;

    public AdPosition(AdType type, AdRequest request, AdLoadListener listener) {
        pending = new Pending(type, request, listener);
    }

    /**
     * The server had no ad for the unit.
     */
    public void onFailure() {
        onAdFailed(new AdLoadError(1007, "No Fill", pending.request.getAdUnitId()));
    }

    @Override
    public void onAdFailed(AdLoadError error) {
        AdUtils.postOnMainHandler(() -> pending.listener.onAdFailed(error), 0L);
    }

    /**
     * The request of a load and its listener.
     */
    public static final class Pending {
        public final AdType type;
        public final AdRequest request;
        public final AdLoadListener listener;

        Pending(AdType type, AdRequest request, AdLoadListener listener) {
            this.type = type;
            this.request = request;
            this.listener = listener;
        }
    }
}

/* Stand-in for the FairBid ad SDK (an ad service, not rebuilt): interstitial placements. */
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class Interstitial {
    private static final FullscreenPlacements placements = new FullscreenPlacements();

    public static void setInterstitialListener(InterstitialListener l) {
        // Unlike FairBid, onClick and onShowFailure never fire here.
        placements.events = new FullscreenPlacements.Events() {
            public void onRequestStart(String p, String r) { l.onRequestStart(p, r); }
            public void onAvailable(String p) { l.onAvailable(p); }
            public void onUnavailable(String p) { l.onUnavailable(p); }
            public void onShow(String p, ImpressionData d) { l.onShow(p, d); }
            public void onCompletion(String p, boolean rewarded) { }
            public void onHide(String p) { l.onHide(p); }
        };
    }

    public static void request(String placementId) {
        placements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    /**
     * FairBid shows the ad in this activity; this stub ignores it.
     */
    public static void show(String placementId, Activity activity) {
        placements.show(placementId);
    }
}

/* Stand-in for the FairBid ad SDK (an ad service, not rebuilt): the placements of one full-screen kind: a request makes a blank ad available once the SDK has started;
 * show reports show, completion (for rewarded) and hide to the kind's listener. */
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;

import java.util.HashSet;
import java.util.Set;

class FullscreenPlacements {
    interface Events {
        void onRequestStart(String placementId, String requestId);

        void onAvailable(String placementId);

        void onUnavailable(String placementId);

        void onShow(String placementId, ImpressionData impressionData);

        void onCompletion(String placementId, boolean userRewarded);

        void onHide(String placementId);
    }

    private final Set<String> available = new HashSet<>();
    Events events;

    void request(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (events != null) events.onRequestStart(placementId, placementId);
            if (FairBid.hasStarted()) {
                available.add(placementId);
                if (events != null) events.onAvailable(placementId);
            } else if (events != null) {
                events.onUnavailable(placementId);
            }
        });
    }

    boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    void show(String placementId) {
        if (!available.remove(placementId) || events == null) return;
        events.onShow(placementId, new ImpressionData(placementId));
        events.onCompletion(placementId, true);
        events.onHide(placementId);
    }
}

/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): a full-screen unit: show() of a blank ad reports impression and dismissed. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController<InneractiveFullscreenAdEventsListener> {
    public void show(Activity activity) {
        InneractiveAdSpot s = spot;
        if (s == null || !s.isReady()) return;
        s.consume();
        if (eventsListener == null) return;
        eventsListener.onAdImpression(s);
        eventsListener.onAdDismissed(s);
    }
}

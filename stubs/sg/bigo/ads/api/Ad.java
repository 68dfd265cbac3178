/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a loaded blank ad; show() reports opened, impression and closed to the registered listener. */
package sg.bigo.ads.api;

import android.app.Activity;

public abstract class Ad<L extends AdInteractionListener> {
    protected final String slotId;
    protected L listener;
    private boolean destroyed;

    protected Ad(String slotId) {
        this.slotId = slotId;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    protected void showBlank(Activity activity) {
        L l = listener;
        if (l == null) return;
        l.onAdOpened();
        l.onAdImpression();
        l.onAdClosed();
    }
}

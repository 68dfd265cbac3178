/*
 * Reports each interaction of one EvlaZo native banner under an ABNativeBanner event name, through
 * the loader owned by its load listener. A click also notifies the loader's listener after 2000
 * ms, and an impression asks it at once to remove the slot's ad.
 */
package app.ads7;

import app.ads2.NativeAdListener2;

import org.telegram.messenger.AndroidUtilities;

/**
 * Interaction callbacks for one EvlaZo native banner.
 */
class EvlaZoNativeBannerEventListener implements NativeAdListener2 {
    final EvlaZoNativeBannerLoadListener parent;

    EvlaZoNativeBannerEventListener(EvlaZoNativeBannerLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onReturnToApplication() {
        parent.loader.reportEvent("ABNativeBannerReturnToApplication");
    }

    @Override
    public void onAdClicked() {
        // Posted with a 2000 ms delay; a listener that is null when the runnable runs is skipped.
        AndroidUtilities.runOnUIThread(() -> {
            if (parent.loader.listener != null) {
                parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, true);
            }
        }, 2000);
        parent.loader.reportEvent("ABNativeBannerAdClicked");
    }

    @Override
    public void onAdImpression() {
        parent.loader.reportEvent("ABNativeBannerAdImpression");
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdRemoved(parent.loader.slot);
        }
    }

    @Override
    public void onLeaveApplication() {
        parent.loader.reportEvent("ABNativeBannerLeaveApplication");
    }
}

/*
 * Relays interaction events of one Bigo native ad to the MultiSdkNativeAdLoader behind the
 * BigoNativeLoadListener that attached it. Clicks notify the loader's listener with state true
 * after 2000 ms. Close and error notify it at once with state false. An impression asks it to
 * remove the slot's ad, and every callback reports a named event.
 */
package app.ads7;

import org.telegram.messenger.AndroidUtilities;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

class BigoNativeEventListener implements AdInteractionListener {
    final BigoNativeLoadListener parent;

    BigoNativeEventListener(BigoNativeLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {
        // Posted with a 2000 ms delay; the listener field is read when the runnable runs, not at
        // click time.
        AndroidUtilities.runOnUIThread(() -> {
            if (parent.loader.listener != null) {
                parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, true);
            }
        }, 2000);
        parent.loader.reportEvent("BigoNativeAdClicked");
    }

    @Override
    public void onAdClosed() {
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, false);
        }
        parent.loader.reportEvent("BigoNativeAdClosed");
    }

    @Override
    public void onAdError(AdError adError) {
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, false);
        }
        parent.loader.reportEvent("BigoNativeAdError");
    }

    @Override
    public void onAdImpression() {
        parent.loader.reportEvent("BigoNativeAdImpression");
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdRemoved(parent.loader.slot);
        }
    }

    @Override
    public void onAdOpened() {
        parent.loader.reportEvent("BigoNativeAdOpened");
    }
}

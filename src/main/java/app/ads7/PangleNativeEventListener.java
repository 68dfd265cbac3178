/*
 * Passes interaction events of one Pangle native, wrapped with it in a NativeAdHolder, to the
 * loader of its load listener. Clicks notify the listener with state true after 2000 ms, and
 * dismissal notifies it at once with false. A shown ad asks it to remove the slot's ad, and each
 * event is reported by name.
 */
package app.ads7;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;

import org.telegram.messenger.AndroidUtilities;

class PangleNativeEventListener implements PAGNativeAdInteractionListener {
    final PangleNativeLoadListener parent;

    PangleNativeEventListener(PangleNativeLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {
        // Delayed 2000 ms; the listener field is read when the runnable runs.
        AndroidUtilities.runOnUIThread(() -> {
            if (parent.loader.listener != null) {
                parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, true);
            }
        }, 2000);
        parent.loader.reportEvent("PangleNativeAdClicked");
    }

    @Override
    public void onAdDismissed() {
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, false);
        }
        parent.loader.reportEvent("PangleNativeAdDismissed");
    }

    @Override
    public void onAdShowed() {
        parent.loader.reportEvent("PangleNativeAdShowed");
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdRemoved(parent.loader.slot);
        }
    }
}

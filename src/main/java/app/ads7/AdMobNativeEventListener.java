/*
 * Forwards interaction events of AdMob natives loaded through AdMobNativeLoadListener to the
 * owning MultiSdkNativeAdLoader, reaching it through that load listener. Clicks notify the
 * loader's listener of a true state change after 2000 ms. Impressions ask it, on the UI thread, to
 * remove the slot's ad. Clicks, impressions and full-screen opens are each reported together with
 * the loader's mediationNetwork, while full-screen dismissal does nothing.
 */
package app.ads7;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;

import org.telegram.messenger.AndroidUtilities;

class AdMobNativeEventListener implements NativeAdEventCallback {
    final AdMobNativeLoadListener loadListener;

    AdMobNativeEventListener(AdMobNativeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
    public void onAdClicked() {
        // Posted with a 2000 ms delay; the listener field is read when the runnable runs, so a
        // listener that is null by then is skipped.
        AndroidUtilities.runOnUIThread(() -> {
            if (loadListener.loader.listener != null) {
                loadListener.loader.listener.onAdLoadStateChanged(loadListener.loader.slot, true);
            }
        }, 2000);
        loadListener.loader.reportEventFull("AdMobNativeAdClicked", null, loadListener.loader.mediationNetwork);
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
    public void onAdDismissedFullScreenContent() {
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
    public void onAdImpression() {
        loadListener.loader.reportEventFull("AdMobNativeAdImpression", null, loadListener.loader.mediationNetwork);
        AndroidUtilities.runOnUIThread(() -> {
            if (loadListener.loader.listener != null) {
                loadListener.loader.listener.onAdRemoved(loadListener.loader.slot);
            }
        });
    }

    @Override // com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
    public void onAdShowedFullScreenContent() {
        loadListener.loader.reportEventFull("AdMobNativeAdOpened", null, loadListener.loader.mediationNetwork);
    }
}

/*
 * Relays clicks and impressions of one Yandex native ad to the loader behind its load listener. A
 * click notifies the listener with state true after 2000 ms, an impression asks it to remove the
 * slot's ad, and both are reported by name.
 */
package app.ads7;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;

import org.telegram.messenger.AndroidUtilities;

class YandexNativeEventListener implements NativeAdEventListener {
    final YandexNativeLoadListener parent;

    YandexNativeEventListener(YandexNativeLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {
        // Posted with a 2000 ms delay; a listener that is null by then is skipped.
        AndroidUtilities.runOnUIThread(() -> {
            if (parent.loader.listener != null) {
                parent.loader.listener.onAdLoadStateChanged(parent.loader.slot, true);
            }
        }, 2000);
        parent.loader.reportEvent("YandexNativeAdClicked");
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
        parent.loader.reportEvent("YandexNativeAdImpression");
        if (parent.loader.listener != null) {
            parent.loader.listener.onAdRemoved(parent.loader.slot);
        }
    }
}

/*
 * Pairs a Pangle native ad with the interaction listener meant for it, so both can be passed
 * around together; both fields are set once in the constructor and only read afterwards.
 */
package ads.pangle;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;

public class NativeAdHolder {

    private PAGNativeAd nativeAd;
    private PAGNativeAdInteractionListener listener;

    public NativeAdHolder(PAGNativeAd nativeAd, PAGNativeAdInteractionListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    public PAGNativeAdInteractionListener getListener() {
        return listener;
    }

    public PAGNativeAd getNativeAd() {
        return nativeAd;
    }
}

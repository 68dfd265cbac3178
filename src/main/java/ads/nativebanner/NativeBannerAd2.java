/*
 * Describes a loaded native banner ad: its text fields, whether it has an icon, its expiry and its
 * view binding. A static entry point starts loading one.
 */
package ads.nativebanner;

import android.content.Context;

import com.evlazo.ads.model.AdType;
import com.google.android.gms.common.internal.Preconditions;

import app.ads.AdLoader;
import app.ads2.NativeAdListener2;

public interface NativeBannerAd2 {
    /**
     * Checks context, configuration and listener for null before handing them to AdLoader with the
     * NativeBanner type.
     */
    public static void load(Context context, NativeAdRequestConfiguration configuration, NativeBannerAdLoadListener listener) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(configuration, "NativeAdRequestConfiguration cannot be null.");
        Preconditions.checkNotNull(listener, "NativeBannerAdLoadListener cannot be null.");

        AdLoader.load(context, configuration, AdType.NativeBanner, listener);
    }

    void bindView(AdViewBinder binder);

    void setAdListener(NativeAdListener2 l);

    String getCallToAction();

    String getTitle();

    String getDescription();

    boolean hasIcon();

    String getBrand();

    boolean isExpired();
}

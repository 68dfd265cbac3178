/*
 * Declares the native ad that the app binds into its own views. load checks its three arguments,
 * then passes the request to the shared AdLoader as a Native load, along with the listener. The
 * other members let the app bind the loaded ad's assets and size its icon and media.
 */
package app.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import com.evlazo.ads.model.AdType;
import com.google.android.gms.common.internal.Preconditions;

import app.ads.AdLoader;

/**
 * A loaded EvlaZo native ad, whose assets the app binds into its own views; load starts one.
 */
public interface NativeAd {
    static void load(Context context, NativeAdRequest request, NativeAdLoadListener listener) {
        // Each null argument fails here, before AdLoader ever sees the request.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(request, "NativeAdRequest cannot be null.");
        Preconditions.checkNotNull(listener, "NativeAdLoadListener cannot be null.");
        AdLoader.load(context, request, AdType.Native, listener);
    }

    void bindNativeAd(NativeAdViews binder);

    int getIconSize();

    boolean hasCoverImage();

    Bitmap getIcon();

    double getMediaHeight();

    double getMediaWidth();

    boolean hasVideo();
}

/*
 * Gives full-screen ad views a FrameLayout base whose setters do nothing and whose getAdDuration
 * returns 0 unless a subclass overrides them; Listener carries sound, play-state and close events.
 */
package org.telegram.VidofilmPackages.Ad.FullScreenAd;

import android.content.Context;
import android.widget.FrameLayout;

import evvator.Vidofilm.Models.NativeAdItem;

import evvator.Vidofilm.Models.NativeAd2;

public abstract class FullScreenAdView extends FrameLayout {

    public FullScreenAdView(Context context) {
        super(context);
    }

    public void setNativeAdItem(NativeAdItem nativeAdItem) {

    }

    public long getAdDuration() {
        return 0L;
    }

    public void setFullScreenAd(NativeAd2 fullScreenAd) {

    }

    public void setListener(Listener listener) {

    }

    public interface Listener {
        void onSoundChanged(boolean sound);

        void onPlayStateChanged(boolean play);

        void onClosed();
    }
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the video of a native ad (blank ads have none playing). */
package com.google.android.libraries.ads.mobile.sdk.common;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return callbacks;
    }

    public interface VideoLifecycleCallbacks {
        default void onVideoStart() {
        }

        default void onVideoPlay() {
        }

        default void onVideoPause() {
        }

        default void onVideoEnd() {
        }

        default void onVideoMute(boolean muted) {
        }
    }
}

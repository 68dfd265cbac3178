/*
 * Refreshes an AdVideoView's progress and reposts itself on the view's handler every 1000 ms while
 * the video is prepared, playing and not paused.
 */
package com.vungle.ads.internal.ui.view

import java.lang.ref.WeakReference

/** Runnable which is responsible for updating progress value. */
class ProgressUpdater(adVideoView: AdVideoView) : Runnable {
    /**
     * Held weakly so pending posts don't keep the view alive; once it is collected, run does
     * nothing and the loop ends.
     */
    private val viewRef = WeakReference(adVideoView)

    override fun run() {
        viewRef.get()?.apply {
            updateProgress()
            if (isPrepared.get() && mediaPlayer?.isPlaying == true && !isPaused) {
                handler.postDelayed(this@ProgressUpdater, 1000)
            }
        }
    }
}

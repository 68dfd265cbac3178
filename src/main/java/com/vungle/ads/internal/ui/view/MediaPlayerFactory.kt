package com.vungle.ads.internal.ui.view

import android.media.MediaPlayer

/** Default provider of MediaPlayer component. */
internal object MediaPlayerFactory : () -> MediaPlayer {
    /**
     * Returns a fresh MediaPlayer on every call; no instance is cached or shared.
     */
    override fun invoke() = MediaPlayer()
}

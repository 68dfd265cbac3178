/*
 * Stand-in for the Vungle ad SDK's AdVideoView (the SDK's video player view): holds the player and its
 * prepared/paused state; ProgressUpdater reads them.
 */
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdVideoView extends View {

    public final AtomicBoolean isPrepared = new AtomicBoolean(false);
    public MediaPlayer mediaPlayer;
    private boolean paused;
    private int progress;

    public AdVideoView(Context context) {
        super(context);
    }

    public boolean isPaused() {
        return paused;
    }

    public void updateProgress() {
        if (mediaPlayer != null && isPrepared.get()) {
            progress = mediaPlayer.getCurrentPosition();
        }
    }
}

/*
 * Holds at most one listener of each of the seven kinds for a player and gives subclasses final
 * notify methods that forward playback events to whichever listener is registered. The setters are
 * final, so subclasses raise events only by calling the notify methods from their own playback
 * code. Each notify method catches any Throwable from the listener, so a failing callback never
 * escapes into the player. The muted flag is the only other state, shared with subclasses through
 * a protected field.
 */
package com.bykv.vk.openvk.media.player;

public abstract class AbstractMediaPlayer implements MediaPlayer2 {
    private OnSeekCompleteListener seekCompleteListener;
    private OnPreparedListener preparedListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    /**
     * Starts unmuted. Subclasses can read it directly; in this class only setMuted changes it.
     */
    protected boolean muted = false;

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    // Listener callbacks swallow any exception thrown by the listener.
    protected final void notifyOnCompletion() {
        try {
            // The field is read once into a local, so the null check and the call use the same
            // reference even if a setter replaces it in between.
            OnCompletionListener listener = this.completionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        } catch (Throwable unused) {
        }
    }

    protected final void notifyOnSeekComplete() {
        try {
            OnSeekCompleteListener listener = this.seekCompleteListener;
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns true only when a listener is registered and its onInfo returns true. Having no
     * listener, or a listener that throws, both give false, so the caller sees the event as
     * unhandled.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        try {
            OnInfoListener listener = this.infoListener;
            return listener != null && listener.onInfo(this, what, extra);
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Same rule as notifyOnInfo: for example, with no error listener registered the result is
     * false, and the same holds if onError throws.
     */
    protected final boolean notifyOnError(int what, int extra) {
        try {
            OnErrorListener listener = this.errorListener;
            return listener != null && listener.onError(this, what, extra);
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * The percent value is passed through unchanged; no range check is done here.
     */
    protected final void notifyOnBufferingUpdate(int percent) {
        try {
            OnBufferingUpdateListener listener = this.bufferingUpdateListener;
            if (listener != null) {
                listener.onBufferingUpdate(this, percent);
            }
        } catch (Throwable unused) {
        }
    }

    protected final void notifyOnPrepared() {
        try {
            OnPreparedListener listener = this.preparedListener;
            if (listener != null) {
                listener.onPrepared(this);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * All four values are forwarded exactly as received; nothing is validated or derived here.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        try {
            OnVideoSizeChangedListener listener = this.videoSizeChangedListener;
            if (listener != null) {
                listener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    /**
     * After this, every notify method does nothing, and the two boolean ones return false until
     * new listeners are set. The muted flag is left unchanged.
     */
    public void clearListeners() {
        this.seekCompleteListener = null;
        this.bufferingUpdateListener = null;
        this.preparedListener = null;
        this.completionListener = null;
        this.videoSizeChangedListener = null;
        this.infoListener = null;
        this.errorListener = null;
    }

    /**
     * Only records the flag in this class; the method is not final, so a subclass can override it.
     */
    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

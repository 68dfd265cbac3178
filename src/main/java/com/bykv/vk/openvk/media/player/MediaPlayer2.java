/*
 * Defines the contract for a media player: seven listener interfaces for the events it reports,
 * plus calls to load a source, prepare, control playback and query size, position and duration.
 * Sources come through three setDataSource overloads, taking a file descriptor, a path string or a
 * VideoDataSource; only the first two declare IOException. Rendering can target either a Surface
 * or a SurfaceHolder.
 */
package com.bykv.vk.openvk.media.player;

import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.media.player.source.api.VideoDataSource;

import config.PlayerConfig;

import java.io.FileDescriptor;
import java.io.IOException;

public interface MediaPlayer2 {

    /**
     * The boolean result is passed back by AbstractMediaPlayer.notifyOnError to its caller, which
     * gets false when no listener is registered or the listener throws.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer2 mediaPlayer2, int what, int extra);
    }

    /**
     * As with errors, the boolean result reaches the caller of AbstractMediaPlayer.notifyOnInfo.
     */
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer2 mediaPlayer2, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer2 mediaPlayer2, int width, int height, int sarNum, int sarDen);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer2 mediaPlayer2);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer2 mediaPlayer2, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer2 mediaPlayer2);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer2 mediaPlayer2);
    }

    /**
     * AbstractMediaPlayer implements each listener setter as a single field store, so registering
     * a second listener replaces the first one.
     */
    void setOnErrorListener(OnErrorListener listener);

    void setSurface(Surface surface);

    PlaybackParams getPlaybackParams();

    void start();

    void setDataSource(FileDescriptor fileDescriptor) throws IOException;

    int getVideoWidth();

    void setLooping(boolean looping);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setAutoPlay(boolean autoPlay);

    void setOnInfoListener(OnInfoListener listener);

    void setPlayerConfig(PlayerConfig config);

    void pause();

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * Position and duration are longs, matching the long position taken by seekTo.
     */
    long getCurrentPosition();

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void stop();

    void release();

    void reset();

    long getDuration();

    int getVideoHeight();

    void prepareAsync();

    /**
     * The mode value is passed as a plain int; no constants for it are defined in this interface.
     */
    void seekTo(long position, int mode);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setDataSource(VideoDataSource dataSource);

    void setDataSource(String path) throws IOException;

    /**
     * AbstractMediaPlayer implements this by storing the flag in its protected muted field.
     */
    void setMuted(boolean muted);
}

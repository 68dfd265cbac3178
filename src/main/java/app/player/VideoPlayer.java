/*
 * Declares a video player contract: lifecycle calls from prepare to release, queries for state,
 * position, duration and buffering, and control of speed, volume and the data source. It also
 * takes a SurfaceTexture to render into and returns the PlayerView that displays it. Nested
 * interfaces define callbacks for mute, playback, progress and size changes.
 */
package app.player;

import android.graphics.SurfaceTexture;

import app.media.PlayState;

public interface VideoPlayer {
    void prepare();

    void play();

    void pause();

    void stop();

    void release();

    boolean isReady();

    boolean isMuted();

    void seekTo(long milliseconds);

    boolean setSpeed(float speed);

    boolean setDataSource(com.bykv.vk.openvk.zmn.zmn.zmn.zn.c_2 media);

    void setPlaybackListener(PlaybackListener listener);

    int getState();

    PlayState getPlayState();

    long getPosition();

    long getDuration();

    long getBufferedPosition();

    boolean isBuffering();

    void onError(boolean fallbackToHardware, String reason);

    int getVolume();

    void setSurface(SurfaceTexture surface);

    PlayerView getPlayerView();

    interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    interface PlaybackListener {
        void onBufferingUpdate(long position, int buffering);

        void onCompletion();

        void onTimeUpdate(long position, long duration);

        void onProgressUpdate(long position, int progress);
    }

    interface ProgressListener {
        void onStart();

        void onStop();

        void onPause();

        void onResume();

        void onProgress(long position, long duration);
    }

    interface SizeListener {
        void onSizeChanged(int width, int height);
    }
}

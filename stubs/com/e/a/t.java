/*
 * Stand-in for the streaming SDK's camera streamer builder (not served; obfuscated name): it collects
 * the configs and builds the streamer with them.
 */
package com.e.a;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class t {

    Context context;
    n.f_2 listener;
    String userAgent;
    int maxBufferItems;
    a_2 audioConfig;
    boolean useCamera2;
    h cameraSettings;
    u videoConfig;
    Surface surface;
    n.i surfaceSize;
    s.a_2 orientation;
    int rotation;
    final List<f_2> cameras = new ArrayList<>();
    String cameraId;

    public void a(Context context) { this.context = context; }

    public void a(n.f_2 listener) { this.listener = listener; }

    public void a(String userAgent) { this.userAgent = userAgent; }

    public void a(int maxBufferItems) { this.maxBufferItems = maxBufferItems; }

    public void a(a_2 audioConfig) { this.audioConfig = audioConfig; }

    public void a(boolean useCamera2) { this.useCamera2 = useCamera2; }

    public void a(h cameraSettings) { this.cameraSettings = cameraSettings; }

    public void a(u videoConfig) { this.videoConfig = videoConfig; }

    public void a(Surface surface) { this.surface = surface; }

    public void a(n.i surfaceSize) { this.surfaceSize = surfaceSize; }

    public void c(s.a_2 orientation) { this.orientation = orientation; }

    public void b(int rotation) { this.rotation = rotation; }

    public void a(f_2 camera) { cameras.add(camera); }

    public void b(String cameraId) { this.cameraId = cameraId; }

    /** The camera streamer; null without a context, listener or video config. */
    public s d() {
        if (context == null || listener == null || videoConfig == null) {
            return null;
        }
        return build(cameraId);
    }

    /** A streamer of the mode; audio only captures no camera. */
    public s a(n.g mode) {
        if (context == null || listener == null) {
            return null;
        }
        return build(mode == n.g.AUDIO_ONLY ? null : cameraId);
    }

    private s build(String camera) {
        s streamer = new s(context, videoConfig, cameras, cameraSettings, useCamera2, camera);
        streamer.listener = listener;
        streamer.audioConfig = audioConfig;
        streamer.userAgent = userAgent;
        streamer.surface = surface;
        streamer.surfaceSize = surfaceSize;
        streamer.orientation = orientation;
        streamer.rotation = rotation;
        return streamer;
    }
}

/*
 * Stand-in for the streaming SDK's streamer (not served; obfuscated name): it keeps the configs it is
 * built with, captures audio and reports its state to the listener. No media is encoded or sent: a
 * connection only records its URL.
 */
package com.e.a;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class n {

    public enum c_2 { INITIALIZED, STARTED, STOPPED, FAILED }

    public enum g { AUDIO_ONLY, VIDEO_AUDIO }

    public interface f_2 {
        void onStreamStateChanged(c_2 state);
    }

    /** A size: a is the width, b the height. */
    public static class i {
        public final int a;
        public final int b;

        public i(int width, int height) {
            a = width;
            b = height;
        }

        /** Width over height. */
        public double a() {
            return (double) a / b;
        }

        /** Height over width. */
        public double b() {
            return (double) b / a;
        }
    }

    /** Display rotation (Surface.ROTATION_*) in degrees. */
    public static int f(int rotation) {
        return rotation * 90;
    }

    protected f_2 listener;
    protected a_2 audioConfig;
    protected String userAgent;
    protected boolean audioCapturing;
    private c_2 state = c_2.INITIALIZED;
    private final Map<Integer, String> connections = new LinkedHashMap<>();
    private int nextConnection;

    protected void setState(c_2 state) {
        this.state = state;
        if (listener != null) {
            listener.onStreamStateChanged(state);
        }
    }

    public c_2 getState() {
        return state;
    }

    /** Starts audio capture. */
    public void b() {
        audioCapturing = true;
        setState(c_2.STARTED);
    }

    /** Stops audio capture. */
    public void c() {
        audioCapturing = false;
    }

    /** Opens a connection to the URL; its id, or -1 when nothing captures. */
    public int a(String url) {
        if (state != c_2.STARTED || url == null) {
            return -1;
        }
        connections.put(nextConnection, url);
        return nextConnection++;
    }

    /** Closes the connection. */
    public void c(int connectionId) {
        connections.remove(connectionId);
    }

    public Map<Integer, String> getConnections() {
        return connections;
    }

    public a_2 getAudioConfig() {
        return audioConfig;
    }
}

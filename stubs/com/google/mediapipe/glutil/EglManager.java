/*
 * Stand-in for MediaPipe's EglManager (not served): the GL context the effect graph shares. No EGL
 * context is made here (the graph's native libraries are not here).
 */
package com.google.mediapipe.glutil;

public class EglManager {

    private final Object parentContext;

    public EglManager(Object parentContext) {
        this.parentContext = parentContext;
    }

    public Object getContext() {
        return parentContext;
    }

    public long getNativeContext() {
        return 0;
    }

    /** No EGL context is made here, so there is nothing to release. */
    public void release() {
    }
}

/*
 * Stand-in for the customized MediaPipe's ExternalTextureConverter (not served): it turns camera
 * frames into GL textures for the effect graph. No GL work is done here; it keeps its settings and
 * runs posted work on its own thread.
 */
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class ExternalTextureConverter {

    private final HandlerThread thread = new HandlerThread("ExternalTextureConverter");
    private final Handler handler;
    private SurfaceTexture surfaceTexture;
    private TextureFrameConsumer consumer;
    private String filter = "";
    private boolean disabled, flipY, frontFacing;

    public ExternalTextureConverter(Object eglContext, int numBuffers) {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void setConsumer(TextureFrameConsumer consumer) {
        this.consumer = consumer;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int textureId, int width, int height) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    /** A camera filter is set. */
    public boolean isActive() {
        return !filter.isEmpty();
    }

    public void setDisable(boolean disable) {
        disabled = disable;
    }

    public void setFlipY(boolean flip) {
        flipY = flip;
    }

    public void setCameraFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public void setBufferPoolMaxSize(int size) {
    }

    public int getFramebuffer() {
        return 0;
    }

    public void close() {
        thread.quitSafely();
    }
}

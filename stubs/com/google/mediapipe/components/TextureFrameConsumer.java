/*
 * Stand-in for the customized MediaPipe's TextureFrameConsumer (not served): receives converted
 * camera frames with their surface texture.
 */
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;

import com.google.mediapipe.framework.TextureFrame;

public interface TextureFrameConsumer {
    void onNewFrame(TextureFrame frame, SurfaceTexture surfaceTexture);
}

/*
 * Stand-in for MediaPipe's TextureFrame (not served): a GL texture holding one frame.
 */
package com.google.mediapipe.framework;

public interface TextureFrame {
    int getTextureName();

    void release();
}

package com.google.mediapipePlus;

import android.graphics.SurfaceTexture;

/**
 * Gives the background processor the camera texture's transform matrix and texture id.
 */
public interface BackgroundFilterListener {
    float[] getTransformMatrix(SurfaceTexture surfaceTexture);

    int getsurfaceTextureID(SurfaceTexture surfaceTexture);
}

/*
 * OpenGL ES 2.0 texture helpers. Each creator generates one texture name, binds it to
 * GL_TEXTURE_2D, allocates storage (empty RGBA or a bitmap's pixels) and applies filter and wrap
 * settings to the bound texture. They need a current GL context on the calling thread, and they
 * leave the new texture bound.
 */
package app.gltexture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public abstract class GlTextures {
    /**
     * Clip-space corners as x,y pairs, counter-clockwise from bottom-left, covering the whole
     * viewport.
     */
    public static final float FULL_QUAD[] = {
            -1f, -1f,
            1f, -1f,
            1f, 1f,
            -1f, 1f
    };

    public static int createEmptyTexture(int width, int height) {
        return createEmptyTextureWithFilter(width, height, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    public static int createEmptyTextureWithFilter(int width, int height, int filter, int wrap) {
        final int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Null data allocates width x height RGBA storage without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters(GLES20.GL_TEXTURE_2D, filter, wrap);
        return textureIds[0];
    }

    public static int createBitmapTexture(Bitmap bitmap) {
        return createBitmapTextureWithFilter(bitmap, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    public static int createBitmapTextureWithFilter(Bitmap bitmap, int filter, int wrap) {
        final int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // The upload's format and type follow the bitmap's own config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        setTextureParameters(GLES20.GL_TEXTURE_2D, filter, wrap);
        return textureIds[0];
    }

    /**
     * Acts on whichever texture is currently bound; min and mag share one filter, and S and T
     * share one wrap mode.
     */
    public static void setTextureParameters(int glTextureType, int glFilterType, int glWrapType) {
        GLES20.glTexParameterf(glTextureType, GLES20.GL_TEXTURE_MIN_FILTER, glFilterType);
        GLES20.glTexParameterf(glTextureType, GLES20.GL_TEXTURE_MAG_FILTER, glFilterType);
        GLES20.glTexParameteri(glTextureType, GLES20.GL_TEXTURE_WRAP_S, glWrapType);
        GLES20.glTexParameteri(glTextureType, GLES20.GL_TEXTURE_WRAP_T, glWrapType);
    }
}

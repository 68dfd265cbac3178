/*
 * Listener covering both SurfaceTexture and SurfaceHolder lifecycles, so a single implementation
 * can handle events from either kind of surface.
 */
package surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceListener {
    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder, int i, int i2, int i3);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
}

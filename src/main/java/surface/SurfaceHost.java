/*
 * Contract for a view that exposes its SurfaceHolder, fixed sizing, visibility and SurfaceListener
 * registration.
 */
package surface;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceHost {

    interface Marker {}

    View getView();

    void setVisibility(int visibility);

    void setFixedSize(int width, int height);

    SurfaceHolder getHolder();

    void addCallback(SurfaceListener callback);
}

/*
 * Abstract SurfaceView base that adds nothing beyond the single-context constructor.
 */
package surface;

import android.content.Context;
import android.view.SurfaceView;

abstract public class BaseSurfaceView extends SurfaceView {
    public BaseSurfaceView(Context context) {
        super(context);
    }
}

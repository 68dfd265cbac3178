package overlay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Follows where views sit inside a layout and reports each move.
 */
public interface OverlayLayer {

    interface PositionListener {
        void onPosition(View target, Rect position);
    }

    void track(View view, ViewGroup layout, PositionListener listener, boolean clip);
}

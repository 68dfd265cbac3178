/*
 * Declares a render view that can be muted, bound, given a placeholder drawable, played, released
 * and returned as an Android View.
 */
package app.player;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.render.RenderView;

import java.lang.ref.WeakReference;

public interface PlayerView extends RenderView {
    void setMuted(boolean muted);

    void bind(Object threadPool, WeakReference referenceHelper, boolean openHwPlayback);

    void setPlaceholder(Drawable drawable);

    void release();

    void play();

    View getView();
}

/*
 * Creates shadow drawables from a ContentPainter and wires each one into optional collaborators: a
 * collection that gathers the produced drawables, a collection of views to invalidate together,
 * and an overlay that moves the drawable along with its view. Every render overload ends in
 * renderWithOptions, filling missing arguments with null or false. Each render reads the
 * collaborator fields at the moment it runs, so changing them later does not rewire drawables that
 * already exist.
 */
package ui.effect;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import content.ContentPainter;
import style.BackgroundInfo;
import overlay.OverlayLayer;
import app.drawable.ElevatedShadowDrawable;
import app.drawable.RoundedShadowDrawable;
import collection.RenderCollection;

import java.util.Iterator;

public class EffectRenderer {
    private RenderCollection listener;
    private RenderCollection invalidateListener;
    private final ContentPainter factory;
    private boolean hardwareAccelerated;

    private OverlayLayer noracepLayer;
    private ViewGroup nrLayout;

    public EffectRenderer(ContentPainter factory) {
        this.factory = factory;
    }

    public RoundedShadowDrawable render() {
        return renderView(null);
    }

    public RoundedShadowDrawable renderView(View vodContentView) {
        return renderViewWith(vodContentView, null);
    }

    public RoundedShadowDrawable renderViewWith(View vodContentView, BackgroundInfo backgroundInfo) {
        return renderWithOptions(vodContentView, backgroundInfo, false);
    }

    public RoundedShadowDrawable renderWithOptions(View vodContentView, BackgroundInfo backgroundInfo, boolean clipable) {
        RoundedShadowDrawable shadowDrawable = factory.createDrawable();
        // An ElevatedShadowDrawable has its cache reset before it is configured, but only on API
        // 33 or later with hardware acceleration on.
        if (hardwareAccelerated && Build.VERSION.SDK_INT >= 33) {
            if (shadowDrawable instanceof ElevatedShadowDrawable) {
                ((ElevatedShadowDrawable) shadowDrawable).resetCache();
            }
        }

        shadowDrawable.setBackgroundInfo(backgroundInfo);
        RenderCollection invListener = invalidateListener;
        // The view is registered only when both a view and an invalidate collection are present;
        // render() passes no view, so it skips this step.
        if (invListener != null && vodContentView != null) {
            invListener.add(vodContentView);
        }
        OverlayLayer overlay = noracepLayer;
        if (overlay != null && nrLayout != null && vodContentView != null) {
            // The callback moves this drawable to the reported left/top offset and invalidates the
            // view so it redraws there; the lambda captures this drawable and view, not the
            // renderer's fields.
            noracepLayer.track(vodContentView, nrLayout, (target, point) -> {
                shadowDrawable.setOffset(point.left, point.top);
                vodContentView.invalidate();
            }, clipable);
        }
        RenderCollection listener = this.listener;
        if (listener != null) {
            listener.add(shadowDrawable);
        }
        return shadowDrawable;
    }

    public RoundedShadowDrawable renderViewClipped(View vodContentView, boolean clipable) {
        return renderWithOptions(vodContentView, null, clipable);
    }

    /**
     * Invalidates every view added while this collection was set; the collection is iterated as
     * Views, so it has to hold only View objects.
     */
    public void invalidateViews() {
        RenderCollection listener = invalidateListener;
        if (listener != null) {
            Iterator<View> it = ((Iterable<View>) listener).iterator();
            while (it.hasNext()) {
                it.next().invalidate();
            }
        }
    }

    public void setListener(RenderCollection listener) {
        this.listener = listener;
    }

    public void setInvalidateListener(RenderCollection collection) {
        invalidateListener = collection;
    }

    public void setHardwareAccelerated(boolean value) {
        this.hardwareAccelerated = value;
    }

    public void setOverlay(OverlayLayer overlay, ViewGroup layout) {
        noracepLayer = overlay;
        nrLayout = layout;
    }

    /**
     * Also sets the overlay and layout; tracking only happens when both are non-null and a view is
     * passed to a render call.
     */
    public EffectRenderer(OverlayLayer overlay, ViewGroup layout, ContentPainter factory) {
        this(factory);
        setOverlay(overlay, layout);
    }
}

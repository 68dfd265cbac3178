/*
 * Keeps an animatable drawable's running state in step with both image-load callbacks and a
 * lifecycle. The load callbacks swap the shown drawable through replaceDrawable, which stops the
 * outgoing animation before it installs the new one. Lifecycle onStart and onStop flip the shared
 * started flag and re-apply it. updateAnimation is the one place that starts or stops the current
 * drawable, so whichever comes first, the drawable or the lifecycle start, the later one brings
 * the animation into line.
 */
package app.animation;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.transition.TransitionTarget;

public abstract class AnimatedDrawableTarget implements DrawableTarget, TransitionTarget, DefaultLifecycleObserver {
    /**
     * True between lifecycle onStart and onStop; updateAnimation reads it after every drawable
     * swap.
     */
    private boolean started;

    public abstract Drawable getCurrentDrawable();

    public abstract void setDrawable(Drawable drawable);

    /**
     * Starts or stops the current drawable according to started; a non-animatable or null drawable
     * is left alone, since instanceof is false for null.
     */
    protected final void updateAnimation() {
        Drawable drawable = getCurrentDrawable();

        Animatable animatable;
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
        }
        else {
            animatable = null;
        }

        if (animatable == null) {
            return;
        }

        if (started) {
            animatable.start();
        }
        else {
            animatable.stop();
        }
    }

    protected final void replaceDrawable(Drawable drawable) {
        Drawable currentDrawable = getCurrentDrawable();

        Animatable currentAnimatable;
        if (currentDrawable instanceof Animatable) {
            currentAnimatable = (Animatable) currentDrawable;
        }
        else {
            currentAnimatable = null;
        }

        // The outgoing drawable is stopped first so a replaced animation does not keep running
        // after it stops being shown.
        if (currentAnimatable != null) {
            currentAnimatable.stop();
        }

        setDrawable(drawable);
        updateAnimation();
    }

    @Override
    public void onStart(Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    public void onError(Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    public void onSuccess(Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        started = true;
        updateAnimation();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        started = false;
        updateAnimation();
    }
}

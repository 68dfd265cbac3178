package app.animation;

import android.graphics.drawable.Drawable;

/**
 * Receives the drawables of one image request: the placeholder when it starts, then the result or
 * the error drawable.
 */
public interface DrawableTarget {
    void onStart(Drawable placeholder);

    void onError(Drawable error);

    void onSuccess(Drawable result);
}

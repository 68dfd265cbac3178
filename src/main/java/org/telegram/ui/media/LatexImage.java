/*
 * Renders a LaTeX string to a bitmap with JLatexMath and returns it with its pixel width, height
 * and the library's icon depth. Library setup runs once per process, guarded by double-checked
 * locking, before the first render. Any failure, including a formula the library rejects, is
 * logged and yields null instead of throwing.
 */
package org.telegram.ui.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.Nullable;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

import ru.noties.jlatexmath.JLatexMathAndroid;
import ru.noties.jlatexmath.JLatexMathDrawable;

public final class LatexImage {

    private static volatile boolean initialized;

    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final int depth;

    private LatexImage(Bitmap bitmap, int width, int height, int depth) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /**
     * The volatile flag plus the second check inside the lock ensure init runs once even when
     * several threads render at the same time.
     */
    private static void initLatex() {
        if (initialized) return;
        synchronized (LatexImage.class) {
            if (initialized) return;
            JLatexMathAndroid.init(ApplicationLoader.applicationContext);
            initialized = true;
        }
    }

    @Nullable
    public static LatexImage render(@Nullable String text, float textSize, boolean withDepth) {
        if (text == null || text.isEmpty()) return null;
        try {
            initLatex();
            JLatexMathDrawable drawable = JLatexMathDrawable.builder(text)
                .textSize(textSize)
                .build();
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // A formula measuring zero in either dimension yields null, since a bitmap of that
            // size cannot be created.
            if (w <= 0 || h <= 0) return null;
            // ALPHA_8 stores only coverage, so the visible color comes from the Paint used when
            // the bitmap is later drawn.
            Bitmap bitmap = Bitmap.createBitmap(
                w,
                h,
                Bitmap.Config.ALPHA_8
            );
            drawable.setBounds(
                0, 0, w, h
            );
            drawable.draw(
                new Canvas(bitmap)
            );
            // Depth stays 0 when not requested or when reading it fails; the image is still
            // returned in both cases.
            int depth = 0;
            if (withDepth) {
                try {
                    depth = drawable.icon().getIconDepth();
                } catch (Throwable e) {
                    FileLog.e(e);
                }
            }
            return new LatexImage(
                bitmap,
                w,
                h,
                depth
            );
        } catch (Throwable e) {
            FileLog.e(e);
        }
        return null;
    }
}

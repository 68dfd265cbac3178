/*
 * Draws an arrow icon, scaled to 0.8 and turned 90 degrees, over two concentric filled circles, at
 * a 13.33dp square intrinsic size. The icon is a mutated copy of the settings_arrow resource, so
 * tint and alpha changes stay on this drawable. The tint is rebuilt during draw only when the
 * color taken from Theme.s6 changes. The alpha passed to setAlpha reaches both the circles and the
 * icon.
 */
package ui.community;

import static org.telegram.messenger.AndroidUtilities.dp;

import colors.ColorMath;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import drawing.DrawableUtils;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

public class ArrowCircleDrawable extends Drawable {
    private int alpha = 255;
    private final Drawable arrowIcon;
    private int ringColor;
    private boolean selected;

    public ArrowCircleDrawable() {
        arrowIcon = ApplicationLoader.applicationContext
                .getResources()
                .getDrawable(R.drawable.settings_arrow)
                .mutate();
    }

    public ArrowCircleDrawable setSelected() {
        selected = true;
        return this;
    }

    @Override
    public void draw(Canvas g) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();

        int ring = Theme.Y1(Theme.V6);
        int coolGray = Theme.Y1(Theme.s6);
        // ringColor holds the last tint applied, so a new PorterDuffColorFilter is created only
        // when that color changes.
        if (ringColor != coolGray) {
            ringColor = coolGray;
            arrowIcon.setColorFilter(new PorterDuffColorFilter(coolGray, PorterDuff.Mode.SRC_IN));
        }

        // Radii of 7.67dp and 6.67dp leave a 1dp ring of the first color around the second.
        g.drawCircle(cx, cy, dp(7.6666665f), Theme.M1(ColorMath.withAlpha(coolGray, alpha)));
        g.drawCircle(cx, cy, dp(6.6666665f), Theme.M1(ColorMath.withAlpha(ring, alpha)));
        DrawableUtils.placeAt(arrowIcon, cx, cy, Gravity.CENTER);

        g.translate(0, dp(0.66f));
        g.save();
        // The rotation pivots on the bounds center and is undone by restore().
        g.rotate(90f, cx, cy);
        DrawableUtils.drawScaled(g, arrowIcon, 0.8f);
        g.restore();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getIntrinsicHeight() {
        return dp(13.333333f);
    }

    @Override
    public int getIntrinsicWidth() {
        return dp(13.333333f);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int value) {
        // The circles pick up the new alpha on the next draw; the icon gets it at once.
        alpha = value;
        arrowIcon.setAlpha(value);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}

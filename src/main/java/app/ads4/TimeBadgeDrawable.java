/*
 * Draws a 23 dp circular badge with a timer icon and a short duration label such as "5s" or "3h".
 * setSeconds does the costly work only when the value changes: loading the icon, formatting and
 * measuring the text and building the StaticLayout. draw then paints the circle, icon and centred
 * text from those fields. setColorFilter only stores the filter, which reaches the icon on the
 * next setSeconds.
 */
package app.ads4;

import app.ads.CrashReporter;

import app.res.AdIconRes;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evlazo.ads.model.AdRequest2;

public final class TimeBadgeDrawable extends Drawable {
    public final Context context;
    public final TextPaint textPaint;
    public final Paint circlePaint;
    /**
     * Built by setSeconds; null before the first change or after a failed build, and draw skips
     * the text while it is null.
     */
    public StaticLayout textLayout;

    public float textWidth;
    public int textHeight;
    public Drawable icon;
    /**
     * -1 until the first setSeconds, so a first call with any other value, 0 included, always
     * runs.
     */
    public int seconds;
    /**
     * Starts at 0; draw sets it to -1 after applying its own tint once.
     */
    public int iconTint;
    public ColorFilter colorFilter;

    public TimeBadgeDrawable(Context context) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textWidth = 0;
        textHeight = 0;
        seconds = -1;
        this.context = context;

        AdRequest2 adModel = AdUtils.adModel;

        textPaint.setTypeface(Typeface.DEFAULT);
        strokePaint.setStrokeWidth(AdUtils.dpToPx(1));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public final void setSeconds(int seconds) {
        // Only a changed value does any work, so repeated calls with the same value are cheap.
        if (this.seconds != seconds) {
            this.seconds = seconds;

            // A fresh mutated icon each time, so the filter set on it does not touch other users
            // of the same resource.
            icon = ContextCompat.getDrawable(context, AdIconRes.timer).mutate();
            icon.setColorFilter(colorFilter);

            invalidateSelf();
            String text;
            // Each range reduces to one unit by integer division; one digit gets a unit letter and
            // two digits are shown bare: 5 gives "5s", 45 gives "45", 90 gives "1m", 7200 gives
            // "2h".
            if (this.seconds >= 1 && this.seconds < 60) {
                text = "" + seconds;
                if (text.length() < 2) {
                    text = text + "s";
                }
            } else if (this.seconds >= 60 && this.seconds < 3600) {
                text = "" + seconds / 60;
                if (text.length() < 2) {
                    text = text + "m";
                }
            } else if (this.seconds >= 3600 && this.seconds < 86400) {
                text = "" + seconds / 60 / 60;
                if (text.length() < 2) {
                    text = text + "h";
                }
            } else if (this.seconds >= 86400 && this.seconds < 604800) {
                text = "" + seconds / 60 / 60 / 24;
                if (text.length() < 2) {
                    text = text + "d";
                }
            } else if (this.seconds < 2678400) {
                text = "" + seconds / 60 / 60 / 24 / 7;
                if (text.length() < 2) {
                    text = text + "w";
                } else if (text.length() > 2) {
                    text = "c";
                }
            } else if (this.seconds >= 31449600) {
                text = "" + seconds / 60 / 60 / 24 / 364;
                if (text.length() < 2) {
                    text = text + "y";
                }
            } else {
                text = "" + seconds / 60 / 60 / 24 / 30;
                if (text.length() < 2) {
                    text = text + "m";
                }
            }

            // The label starts at 11 dp bold and steps down to 9 dp, then 6 dp, while it is wider
            // than 13 dp; after the last step it is kept whatever its width.
            this.textPaint.setTextSize(AdUtils.dpToPx(11));
            this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textWidth = this.textPaint.measureText(text);

            if (textWidth > AdUtils.dpToPx(13)) {
                this.textPaint.setTextSize(AdUtils.dpToPx(9));
                textWidth = this.textPaint.measureText(text);
            }
            if (textWidth > AdUtils.dpToPx(13)) {
                this.textPaint.setTextSize(AdUtils.dpToPx(6));
                textWidth = this.textPaint.measureText(text);
            }
            try {
                // The width is the measured width rounded up, so the text stays on one line; its
                // height drives the vertical centring in draw.
                textLayout = new StaticLayout(text, textPaint, (int) Math.ceil(textWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                this.textHeight = textLayout.getHeight();
            }
            catch (Exception e) {
                textLayout = null;
                CrashReporter.reportException(e, true);
            }
            invalidateSelf();
        }
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only stored; the current icon keeps its old filter until setSeconds loads a new one.
        this.colorFilter = colorFilter;
    }

    @Override
    public final int getOpacity() {
        return -2;
    }

    @Override
    public final int getIntrinsicWidth() {
        // Both intrinsic dimensions are 23 dp, the same w and h that draw uses to centre the text.
        return AdUtils.dpToPx(23);
    }

    @Override
    public final int getIntrinsicHeight() {
        return AdUtils.dpToPx(23);
    }

    @Override
    public final void draw(Canvas canvas) {
        int w = AdUtils.dpToPx(23);
        int h = AdUtils.dpToPx(23);
        circlePaint.setColor(-11371101);
        textPaint.setColor(-1);

        if (icon != null) {
            // The circle's diameter is the bounds' width, centred on the bounds.
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), getBounds().width() / 2f, circlePaint);
            // The MULTIPLY filter is applied once per drawable, and only when no colorFilter is set.
            // iconTint then stays -1, so an icon created by a later setSeconds keeps colorFilter.
            if (iconTint != -1 && colorFilter == null) {
                iconTint = -1;
                icon.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.MULTIPLY));
            }
            Rect bounds = AdUtils.tmpRect;
            // The icon's top-left sits 10.5 dp up and left of the centre and it is drawn at its
            // intrinsic size, so it is centred only when that size is 21 dp.
            bounds.set(getBounds().centerX() - AdUtils.dpToPx(10.5f),
                    getBounds().centerY() - AdUtils.dpToPx(10.5f),
                    getBounds().centerX() - AdUtils.dpToPx(10.5f) + icon.getIntrinsicWidth(), getBounds().centerY() - AdUtils.dpToPx(10.5f) + icon.getIntrinsicHeight());
            icon.setBounds(bounds);
            icon.draw(canvas);
        }
        // No text is drawn for 0 seconds or when no layout was built.
        if (seconds != 0 && textLayout != null) {
            // At density 3 the text shifts one pixel further left.
            int scale = AdUtils.density == 3 ? -1 : 0;
            int saveCount = canvas.save();
            // Centres the label in the 23 dp square measured from the canvas origin, not from
            // getBounds: at density 2 (46 px), a label 14.2 px wide gets x = 23 - 8 = 15.
            canvas.translate((int) (w / 2 - Math.ceil(textWidth / 2f)) + scale, (h - textHeight) / 2f);
            textLayout.draw(canvas);
            // Restoring the canvas undoes the translation so that later drawing on it is not
            // shifted.
            canvas.restoreToCount(saveCount);
        }
    }
}

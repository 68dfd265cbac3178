/*
 * Stand-in for the messenger core's Switch: an on/off switch drawn as a track and a round thumb in
 * the theme's colours; it tells its listener when its state changes.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

public class Switch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int trackKey = Theme.key_switchTrack;
    private int trackCheckedKey = Theme.key_switchTrackChecked;
    private int thumbKey = Theme.key_windowBackgroundWhite;
    private OnCheckedChangeListener listener;

    public Switch(Context context) {
        super(context);
    }

    /**
     * The thumbChecked colour is ignored here, so the thumb keeps one colour whether the switch is
     * on or off. The messenger's Switch uses that colour for the checked thumb.
     */
    public void setColors(int track, int trackChecked, int thumb, int thumbChecked) {
        trackKey = track;
        trackCheckedKey = trackChecked;
        thumbKey = thumb;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The animated flag is ignored here, and the switch redraws in its new state at once.
     */
    public void setChecked(boolean value, boolean animated) {
        if (value == checked) {
            return;
        }
        checked = value;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, value);
        }
    }

    // the names the app's code uses

    public void l(int track, int trackChecked, int thumb, int thumbChecked) {
        setColors(track, trackChecked, thumb, thumbChecked);
    }

    public void k(boolean value, boolean animated) {
        setChecked(value, animated);
    }

    public boolean h() {
        return isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / 2f;
        paint.setColor(Theme.getColor(checked ? trackCheckedKey : trackKey));
        canvas.drawRoundRect(0, h / 2, getWidth(), h * 3 / 2, h / 2, h / 2, paint);
        paint.setColor(Theme.getColor(thumbKey));
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h, r, paint);
    }
}

/*
 * Lays out a header row: a 46dp round avatar at the left, an optional small badge over its lower
 * right, and a bold title stacked above a smaller subtitle to its right. All children are built in
 * the constructor with colors from the given resources provider. The text views and the avatar are
 * public so callers can fill them in.
 */
package app.pending;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.W8_2;

public class AvatarTitleView extends FrameLayout {
    public final TextView titleView, subtitleView;
    public final W8_2 avatar;

    public AvatarTitleView(Context context, Theme.ResourcesProvider resourcesProvider) {
        this(context, resourcesProvider, true);
    }
    /**
     * The two-argument constructor passes true, so the badge is shown unless a caller asks
     * otherwise.
     */
    public AvatarTitleView(Context context, Theme.ResourcesProvider resourcesProvider, boolean bot) {
        super(context);

        avatar = new W8_2(context);
        avatar.setRoundRadius(AndroidUtilities.dp(23));
        addView(avatar, LayoutHelper.createFrame(46, 46, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 6, 0, 6));

        if (bot) {
            // Badge view, 22.66dp square. Its left margin of 21 + 27.66 = 48.66dp places it over
            // the right part of the avatar, which spans 21 to 67dp.
            addView(new View(context) {

                private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    whitePaint.setColor(Color.WHITE);
                    outerPaint.setColor(Theme.getColor(Theme.s6, resourcesProvider));
                    ringPaint.setColor(Theme.getColor(Theme.Kj, resourcesProvider));
                }

                private final RectF bounds = new RectF();
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    bounds.set(0, 0, getWidth(), getHeight());
                    // Radii of half the width and half the height turn the square bounds into a
                    // full circle for the outer disc.
                    canvas.drawRoundRect(bounds, bounds.width() / 2f, bounds.height() / 2f, outerPaint);
                    // Insetting 1.33dp on each side leaves a 20dp circle, so the outer color shows
                    // only as a thin rim.
                    bounds.inset(AndroidUtilities.dp(1.33f), AndroidUtilities.dp(1.33f));
                    canvas.drawRoundRect(bounds, bounds.width() / 2f, bounds.height() / 2f, ringPaint);
                    // The unequal insets of 4.67dp and 9.066dp leave about 10.66 by 1.87dp, drawn
                    // with a radius of half its height as a white bar with rounded ends.
                    bounds.inset(AndroidUtilities.dpf2(4.67f), AndroidUtilities.dpf2(9.066f));
                    canvas.drawRoundRect(bounds, bounds.height() / 2f, bounds.height() / 2f, whitePaint);
                }
            }, LayoutHelper.createFrame(22.66f, 22.66f, Gravity.BOTTOM | Gravity.LEFT, 21 + 27.66f, 0, 0, 3.6599998f));
        }

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.bold());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Theme.getColor(Theme.y5, resourcesProvider));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 80dp left margin keeps the text clear of the avatar, which ends at 67dp; the
        // subtitle sits 30.33dp from the top, below this title.
        addView(titleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 80, 7, 0, 0));

        subtitleView = new TextView(context);
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleView.setTextColor(Theme.getColor(Theme.O6, resourcesProvider));
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subtitleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 80, 30.33f, 0, 0));
    }
}

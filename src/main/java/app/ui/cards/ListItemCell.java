/*
 * Shows a catalog item as a row: title, description and audio provider in a column, with a date in
 * the opposite top corner that swaps sides for right-to-left layout. bind copies the item's fields
 * into the text views and hides empty lines; onDraw then adds a divider when bind asked for one.
 * setWillNotDraw(false) in the constructor is what lets onDraw run for this layout.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vod2.VodItem;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A row of an audio list: the track's title, its description, its provider and its date.
 */
public class ListItemCell extends FrameLayout {

    /** What the hosting list hears from the row; the rows ask nothing yet. */
    public interface Delegate {
    }

    private final TextView titleTextView;
    private final TextView genreTextView;
    private final TextView authorTextView;
    private final TextView timeTextView;
    /**
     * When set, the description line is always hidden.
     */
    private final boolean compact;
    private VodItem item;
    private boolean needDivider;
    private Delegate delegate;

    public ListItemCell(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        setWillNotDraw(false);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleTextView = addLine(column, 16, Theme.V6);
        genreTextView = addLine(column, 13, Theme.O6);
        authorTextView = addLine(column, 13, Theme.O6);
        addView(column, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), 16, 8, 72, 8));

        timeTextView = new TextView(context);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        timeTextView.setTextColor(Theme.Y1(Theme.P6));
        addView(timeTextView, LayoutHelper.f(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT), 16, 10, 16, 0));
    }

    /**
     * Each line is single, cut with an ellipsis at its end and aligned to the reading side.
     */
    private TextView addLine(LinearLayout column, int sizeDp, int colorKey) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(Theme.Y1(colorKey));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        column.addView(textView, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        return textView;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the item; divider draws a line under the row. */
    public void bind(VodItem item, boolean divider, boolean checked, long dialogId) {
        this.item = item;
        needDivider = divider;
        titleTextView.setText(item.getTitle());
        genreTextView.setText(item.getDescription());
        // Hidden when the description is empty, and always hidden in compact rows.
        genreTextView.setVisibility(TextUtils.isEmpty(item.getDescription()) || compact ? GONE : VISIBLE);
        // An item without audio shows no provider and no date.
        String provider = item.getAudio() != null ? item.getAudio().getProviderDescription() : null;
        authorTextView.setText(provider);
        authorTextView.setVisibility(TextUtils.isEmpty(provider) ? GONE : VISIBLE);
        long time = item.getAudio() != null ? item.getAudio().getTimestampValue() : 0;
        // The timestamp is taken as milliseconds and divided for formatDateChat, e.g. 90000
        // becomes 90; 0 or less shows no date.
        timeTextView.setText(time > 0 ? LocaleController.getInstance().formatDateChat(time / 1000) : "");
        // Redraws so the divider follows the new needDivider.
        invalidate();
    }

    public VodItem getVODObject() {
        return item;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line sits on the last pixel row, from 16 dp in to the right edge.
            canvas.drawLine(AndroidUtilities.dp(16), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
        }
    }
}

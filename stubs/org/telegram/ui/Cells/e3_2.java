/*
 * Stand-in for the messenger core's date heading row of a media list (e3_2): one line of text.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

public class e3_2 extends FrameLayout {

    private final TextView textView;

    public e3_2(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
        int pad = org.telegram.messenger.AndroidUtilities.dp(16);
        textView.setPadding(pad, pad / 2, pad, pad / 4);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}

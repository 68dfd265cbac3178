/*
 * Stand-in for the messenger core's empty-list view under its obfuscated name: a title and a
 * grey subtitle in the middle of the list. k is setText(title, subtitle), l sets the picture type
 * shown above them (the stand-in shows no picture).
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class Y0_2 extends LinearLayout {

    private final TextView emptyTextView1;
    private final TextView emptyTextView2;
    private int type;

    public Y0_2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(AndroidUtilities.dp(40), AndroidUtilities.dp(60), AndroidUtilities.dp(40), AndroidUtilities.dp(60));

        emptyTextView1 = new TextView(context);
        emptyTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        emptyTextView1.setTextColor(Theme.getColor(Theme.B9));
        emptyTextView1.setTypeface(AndroidUtilities.getTypeface());
        emptyTextView1.setGravity(Gravity.CENTER);
        addView(emptyTextView1);

        emptyTextView2 = new TextView(context);
        emptyTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        emptyTextView2.setTextColor(Theme.getColor(Theme.v9));
        emptyTextView2.setGravity(Gravity.CENTER);
        emptyTextView2.setPadding(0, AndroidUtilities.dp(8), 0, 0);
        addView(emptyTextView2);
    }

    public void setText(CharSequence title, CharSequence subtitle) {
        emptyTextView1.setText(title);
        emptyTextView2.setText(subtitle);
    }

    public void k(CharSequence title, CharSequence subtitle) {
        setText(title, subtitle);
    }

    public void setStickerType(int type, boolean animated) {
        this.type = type;
    }

    public void l(int type, boolean animated) {
        setStickerType(type, animated);
    }
}

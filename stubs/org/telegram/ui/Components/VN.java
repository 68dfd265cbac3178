/*
 * Stand-in for the messenger core's StickerEmptyView under its obfuscated name: an empty-list view
 * with a title (e) and a subtitle (f), centred.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class VN extends LinearLayout {

    public final TextView e;
    public final TextView f;

    /**
     * Both progressView and type are ignored here, so no sticker is drawn and no progress view is
     * swapped in. The messenger's view shows a sticker chosen by type.
     */
    public VN(Context context, View progressView, int type, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        e = new TextView(context);
        e.setTypeface(AndroidUtilities.bold());
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        e.setTextColor(Theme.getColor(Theme.key_emptyListTitle, resourcesProvider));
        e.setGravity(Gravity.CENTER);
        addView(e, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0));
        f = new TextView(context);
        f.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        f.setTextColor(Theme.getColor(Theme.key_emptyListSubtitle, resourcesProvider));
        f.setGravity(Gravity.CENTER);
        addView(f, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 24, 8, 24, 0));
    }

    public void setAnimateLayoutChange(boolean animate) {
        setLayoutTransition(animate ? new android.animation.LayoutTransition() : null);
    }
}

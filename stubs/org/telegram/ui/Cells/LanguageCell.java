/*
 * Stand-in for the messenger core's LanguageCell: a row with a language's own name, its English
 * name below, and a check mark when it is the selected one.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class LanguageCell extends FrameLayout {

    private final TextView textView;
    private final TextView textView2;
    private final TextView checkView;
    private LocaleController.LocaleInfo currentLocale;
    private boolean selected;

    public LanguageCell(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setSingleLine(true);
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.TOP, 23, 7, 60, 0));
        textView2 = new TextView(context);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView2.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText3));
        textView2.setSingleLine(true);
        addView(textView2, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.TOP, 23, 29, 60, 0));
        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        checkView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        checkView.setVisibility(INVISIBLE);
        addView(checkView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0, 23, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(54), MeasureSpec.EXACTLY));
    }

    /** Shows the language; desc, when given, replaces its own name. */
    public void setLanguage(LocaleController.LocaleInfo language, String desc, boolean divider) {
        // The divider argument is ignored, so this stub never draws a divider line, unlike the
        // core's cell.
        currentLocale = language;
        textView.setText(desc != null ? desc : language.name);
        textView2.setText(language.nameEnglish);
    }

    public void setValue(String name, String nameEnglish) {
        currentLocale = null;
        textView.setText(name);
        textView2.setText(nameEnglish);
    }

    public LocaleController.LocaleInfo getCurrentLocale() {
        return currentLocale;
    }

    /**
     * The animated argument is ignored, so the check mark appears or vanishes at once, whereas the
     * core's cell animates its selection mark.
     */
    public void setLanguageSelected(boolean value, boolean animated) {
        selected = value;
        checkView.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    public boolean isLanguageSelected() {
        return selected;
    }
}

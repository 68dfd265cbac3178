/*
 * Renders one row of the font picker: the font's name, three one-line sample texts in Latin,
 * Arabic and Cyrillic, and a line naming the supported scripts. The constructor builds the fixed
 * vertical stack of TextViews once. bind is then called for each row it shows. It hides samples
 * for scripts the font lacks, applies the font's typeface and rewrites the scripts line through
 * buildScriptsText. It also colors the background by selection and records whether dispatchDraw
 * should paint a bottom divider. onMeasure pins the width to the full size offered by the parent.
 */
package app.font;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import evvator.Vidofilm.Models.FontModel;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * FontPreviewView - A preview view that shows how font supports different scripts (Latin, Arabic, Cyrillic)
 */
public class FontPreviewView extends LinearLayout {

    private TextView titleView;
    private TextView latinView;
    private TextView arabicView;
    private TextView cyrillicView;
    private TextView scriptsView;
    /**
     * Set by bind and read by dispatchDraw on the next draw pass, so it must be updated on every
     * bind of a recycled row.
     */
    private boolean showDivider;

    public FontPreviewView(Context context) {
        super(context);

        setOrientation(VERTICAL);
        // The 20dp side padding matches the 20dp inset of the divider drawn in dispatchDraw.
        setPadding(dp(20), dp(8), dp(20), dp(8));

        // Title (font name)
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Theme.getColor(Theme.V6));
        addView(titleView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 4, 0, 4));

        // Latin text preview
        latinView = new TextView(context);
        latinView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        latinView.setText(LocaleController.getString("LatinPreviewText", R.string.LatinPreviewText));
        latinView.setLines(1);
        latinView.setMaxLines(1);
        latinView.setSingleLine(true);
        latinView.setEllipsize(TextUtils.TruncateAt.END);
        // Latin and Cyrillic samples are left-aligned, while the Arabic sample is right-aligned
        // because that script reads right to left.
        latinView.setGravity(Gravity.LEFT);
        latinView.setTextColor(Theme.getColor(Theme.X6));
        addView(latinView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 6, 0, 4));

        // Arabic text preview
        arabicView = new TextView(context);
        arabicView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        arabicView.setText(LocaleController.getString("ArabicPreviewText", R.string.ArabicPreviewText));
        arabicView.setLines(1);
        arabicView.setMaxLines(1);
        arabicView.setSingleLine(true);
        arabicView.setEllipsize(TextUtils.TruncateAt.END);
        arabicView.setGravity(Gravity.RIGHT);
        arabicView.setTextColor(Theme.getColor(Theme.X6));
        addView(arabicView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 4, 0, 4));

        // Cyrillic text preview
        cyrillicView = new TextView(context);
        cyrillicView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cyrillicView.setText(LocaleController.getString("CyrillicPreviewText", R.string.CyrillicPreviewText));
        cyrillicView.setLines(1);
        cyrillicView.setMaxLines(1);
        cyrillicView.setSingleLine(true);
        cyrillicView.setEllipsize(TextUtils.TruncateAt.END);
        cyrillicView.setGravity(Gravity.LEFT);
        cyrillicView.setTextColor(Theme.getColor(Theme.X6));
        addView(cyrillicView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 4, 0, 4));

        // Scripts note (what scripts the font supports)
        scriptsView = new TextView(context);
        // Placeholder text only; bind replaces it with the full list built by buildScriptsText.
        scriptsView.setText(LocaleController.getString("SupportedScripts", R.string.SupportedScripts));
        scriptsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        scriptsView.setGravity(Gravity.CENTER);
        scriptsView.setMinHeight(dp(28));
        scriptsView.setTextColor(Theme.getColor(Theme.Q6));
        addView(scriptsView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 4, 0, 4));
    }

    /**
     * Build the supported scripts text
     */
    private String buildScriptsText(FontModel font) {
        // Builds the header plus a trailing space, then appends supported scripts in the fixed
        // order Latin, Arabic, Cyrillic, separated by commas. For a font with only Latin and
        // Cyrillic the result is header, space, Latin, comma, Cyrillic. A font with no flags set
        // yields the header and space alone.
        String supportedScripts = LocaleController.getString("SupportedScripts", R.string.SupportedScripts) + " ";
        String latin = LocaleController.getString("Latin", R.string.Latin);
        String arabic = LocaleController.getString("Arabic", R.string.Arabic);
        String cyrillic = LocaleController.getString("Cyrillic", R.string.Cyrillic);

        // Each branch prefixes the first supported script without a comma, so the list never
        // starts with a separator.
        if (font.supportsLatin()) {
            String withLatin = supportedScripts + latin;
            if (font.supportsArabic()) {
                if (font.supportsCyrillic()) {
                    return withLatin + ", " + arabic + ", " + cyrillic;
                }
                return withLatin + ", " + arabic;
            }
            if (font.supportsCyrillic()) {
                return withLatin + ", " + cyrillic;
            }
            return withLatin;
        }

        if (font.supportsArabic()) {
            String withArabic = supportedScripts + arabic;
            if (font.supportsCyrillic()) {
                return withArabic + ", " + cyrillic;
            }
            return withArabic;
        }

        if (font.supportsCyrillic()) {
            return supportedScripts + cyrillic;
        }

        return supportedScripts;
    }

    /**
     * Bind font data to this view
     */
    public void bind(FontModel font, boolean isSelected, boolean showDivider) {
        // A null font returns early and leaves whatever a previous bind put on this reused row.
        if (font == null) {
            return;
        }

        // Set font title
        titleView.setText(font.getName());
        latinView.setVisibility(INVISIBLE);

        this.showDivider = showDivider;


        // Set visibility based on script coverage
        if (font.supportsLatin()) {
            latinView.setVisibility(VISIBLE);
        } else {
            latinView.setVisibility(GONE);
        }

        if (font.supportsArabic()) {
            arabicView.setVisibility(VISIBLE);
        } else {
            arabicView.setVisibility(GONE);
        }

        if (font.supportsCyrillic()) {
            cyrillicView.setVisibility(VISIBLE);
        } else {
            cyrillicView.setVisibility(GONE);
        }

        // Set font family if available
        if (font.getPath() != null) {
            titleView.setTypeface(AndroidUtilities.getDialogTypeface(font.getPath()));
            latinView.setTypeface(AndroidUtilities.getDialogTypeface(font.getPath()));
            arabicView.setTypeface(AndroidUtilities.getDialogTypeface(font.getPath()));
            cyrillicView.setTypeface(AndroidUtilities.getDialogTypeface(font.getPath()));
        } else {
            // Using default Android fonts
            titleView.setTypeface(AndroidUtilities.getTypeface());
            latinView.setTypeface(AndroidUtilities.getTypeface());
            arabicView.setTypeface(AndroidUtilities.getTypeface());
            cyrillicView.setTypeface(AndroidUtilities.getTypeface());
        }

        // The scripts line always uses the app's general typeface, whatever font the row previews.
        scriptsView.setTypeface(AndroidUtilities.getTypeface());

        // Update the text representing supported scripts
        scriptsView.setText(buildScriptsText(font));

        // Set background based on selection state
        if (isSelected) {
            // The selected row uses the same color as the list background set by the fragment,
            // while other rows use a second theme color.
            setBackgroundColor(Theme.getColor(Theme.p7));
        } else {
            setBackgroundColor(Theme.getColor(Theme.s6));
        }
        // Show/hide divider
        setWillNotDraw(!showDivider);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the divider is painted on top of them.
        super.dispatchDraw(canvas);
        if (showDivider) {
            // The line sits one pixel above the bottom edge and is inset 20dp on each side. At a
            // density where dp(20) is 40px, a 400px-wide row gets a line from x 40 to x 360.
            canvas.drawLine(dp(20), getMeasuredHeight() - 1,
                    getMeasuredWidth() - dp(20), getMeasuredHeight() - 1, Theme.m0);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Mirrors the view's enabled state into the node that accessibility services read.
        info.setEnabled(isEnabled());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact width equal to the size the parent offers while leaving the height spec
        // unchanged, so the MATCH_PARENT children stretch across the whole row.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}

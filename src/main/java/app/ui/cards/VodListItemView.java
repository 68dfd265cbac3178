/*
 * Shows a VodItem as a fixed-height list row: an image on one side with a single-line title and a
 * description beside it, mirrored when rightAligned is set. bind stores the item and calls
 * updateLayout, which onLayout also calls whenever the bounds change. Text style, sizes and
 * margins depend on SharedConfig.useThreeLinesLayout. The title and description paints come from
 * static Theme arrays at index 0 or 1, and updateLayout also sets their sizes. Exceptions inside
 * updateLayout are recorded with Crashlytics.
 */
package app.ui.cards;

import app.sticker.RoundedBackground;
import app.vod2.VodItem;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class VodListItemView extends FrameLayout {
    private BackupImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private VodItem vodObject;
    /**
     * backgroundRadius is in dp. The sizes and margins below are in pixels and are filled by
     * updateLayout.
     */
    private int backgroundRadius = 16;
    private int imageSize;
    private int textStartMargin;
    private int textEndMargin;
    private int imageTopMargin;
    private int imageStartMargin;
    private int imageEndMargin;
    private int subtitleTopMargin;
    private boolean rightAligned;
    /**
     * Holds 0 in two-line mode and 1 in three-line mode. It selects the Theme array entry used for
     * the title and description paints.
     */
    private int textStyleIndex;

    /**
     * rightAligned moves the image to the right edge and gives the title RIGHT gravity.
     */
    public VodListItemView(Context context, boolean rightAligned) {
        super(context);
        this.rightAligned = rightAligned;

        setWillNotDraw(false);

        Theme.b1(context);

        imageView = new BackupImageView(context);
        addView(imageView, LayoutHelper.e(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        if (!rightAligned) {
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subtitleView);
    }

    /**
     * Re-reads the item and the line mode, then applies text style, margins, background, radius
     * and image in one pass. The sizes written into the Theme entries are static, so every other
     * reader of them sees them too. If no item is bound yet, the title read throws. That exception
     * is only recorded, and the rest of the pass is skipped.
     */
    public void updateLayout() {
        try {
            if (SharedConfig.useThreeLinesLayout) {
                Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
                Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
                Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
                Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
                // Sets linkColor and the paint color to the same theme value.
                Theme.H0[1].setColor(Theme.H0[1].linkColor = Theme.Y1(Theme.x9));
                textStyleIndex = 1;
            } else {
                Theme.D0[0].setTextSize(AndroidUtilities.dp(17));
                Theme.E0[0].setTextSize(AndroidUtilities.dp(17));
                Theme.H0[0].setTextSize(AndroidUtilities.dp(16));
                Theme.J0[0].setTextSize(AndroidUtilities.dp(16));
                Theme.H0[0].setColor(Theme.H0[0].linkColor = Theme.Y1(Theme.v9));
                textStyleIndex = 0;
            }

            int measuredWidth = getMeasuredWidth();

            // Three-line mode uses a 56 dp image 11 dp from the top, text 78 dp in from the image
            // side and 16 dp from the other side, and the subtitle at 32 dp. Two-line mode uses a
            // 54 dp image at 9 dp, text at 76 and 22 dp, and the subtitle at 39 dp. rightAligned
            // swaps the start and end values.
            if (SharedConfig.useThreeLinesLayout) {
                imageTopMargin = AndroidUtilities.dp(11);
                if (!rightAligned) {
                    textStartMargin = AndroidUtilities.dp(78);
                    textEndMargin = AndroidUtilities.dp(16);
                    imageStartMargin = AndroidUtilities.dp(10);
                    imageEndMargin = measuredWidth - AndroidUtilities.dp(66);
                } else {
                    textStartMargin = AndroidUtilities.dp(16);
                    textEndMargin = AndroidUtilities.dp(78);
                    imageStartMargin = measuredWidth - AndroidUtilities.dp(66);
                    imageEndMargin = AndroidUtilities.dp(10);
                }

                subtitleTopMargin = AndroidUtilities.dp(32);
                imageSize = AndroidUtilities.dp(56);
            } else {
                imageTopMargin = AndroidUtilities.dp(9);

                if (!rightAligned) {
                    textStartMargin = AndroidUtilities.dp(76);
                    textEndMargin = AndroidUtilities.dp(22);
                    imageStartMargin = AndroidUtilities.dp(10);
                    imageEndMargin = measuredWidth - AndroidUtilities.dp(64);
                } else {
                    textStartMargin = AndroidUtilities.dp(22);
                    textEndMargin = AndroidUtilities.dp(76);
                    imageStartMargin = measuredWidth - AndroidUtilities.dp(64);
                    imageEndMargin = AndroidUtilities.dp(10);
                }

                subtitleTopMargin = AndroidUtilities.dp(39);
                imageSize = AndroidUtilities.dp(54);
            }

            TextPaint titleTextPaint = Theme.D0[textStyleIndex];
            TextPaint subtitleTextPaint = Theme.H0[textStyleIndex];

            boolean hasSubtitle = false;

            if (!TextUtils.isEmpty(vodObject.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextColor(titleTextPaint.getColor());
                // Paint sizes are in pixels, so dividing by density gives the dp value for
                // COMPLEX_UNIT_DIP. At density 3, dp(16) is 48 px, and 48 / 3 = 16.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextPaint.getTextSize() / AndroidUtilities.density);
                titleView.setTypeface(titleTextPaint.getTypeface());
                titleView.setText(vodObject.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(vodObject.getDescription())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleTextPaint.getTextSize() / AndroidUtilities.density);
                subtitleView.setTypeface(subtitleTextPaint.getTypeface());
                subtitleView.setTextColor(subtitleTextPaint.getColor());
                subtitleView.setText(vodObject.getDescription());
                hasSubtitle = true;
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // Three-line mode allows the description up to two lines. Two-line mode keeps it on
            // one line with an end ellipsis.
            if (SharedConfig.useThreeLinesLayout) {
                subtitleView.setLines(1);
                subtitleView.setMaxLines(2);
            } else {
                subtitleView.setLines(1);
                subtitleView.setMaxLines(1);
                subtitleView.setSingleLine(true);
            }

            RoundedBackground bg = new RoundedBackground();
            // A color of -1 uses a theme color and 0 removes the background. Any other value is
            // cast to an int ARGB color for the rounded fill.
            if (vodObject.getColor() == -1L) {
                bg.setColor(Theme.Y1(Theme.H8));
                setBackground(bg);
            } else if (vodObject.getColor() == 0L) {
                setBackground(null);
            } else {
                bg.setColor((int) vodObject.getColor());
                setBackground(bg);
            }

            // A positive radius applies in dp to both the image and the background. With 0 the
            // image is square and the background keeps 16 dp. A negative radius rounds the image
            // by half imageSize, which is already in pixels and so is not converted again.
            int rd = vodObject.getRadius();
            if (rd > 0) {
                imageView.setRoundRadius(AndroidUtilities.dp(rd));
                bg.setRadius(AndroidUtilities.dp(rd));
            } else if (rd == 0) {
                imageView.setRoundRadius(0);
                bg.setRadius(AndroidUtilities.dp(backgroundRadius));
            } else {
                imageView.setRoundRadius(imageSize / 2);
                bg.setRadius(AndroidUtilities.dp(backgroundRadius));
            }

            imageView.setAspectFit(vodObject.isFit());

            // A placeholder shows until the path loads. A null path clears the drawable.
            if (vodObject.getImage() != null) {
                imageView.getImageReceiver().setImage(ImageLocation.getForPath(vodObject.getImage()), null, null, null, ApplicationLoader.applicationContext.getDrawable(R.drawable.photo_placeholder_in), 0, null, null, 1);
            } else {
                imageView.setImageDrawable(null);
            }

            imageView.setLayoutParams(LayoutHelper.h(imageSize, imageSize, (rightAligned ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, rightAligned ? 0 : imageStartMargin, imageTopMargin, rightAligned ? imageEndMargin : 0, 0));

            // With a description, the title sits at the top, 10 dp down, so the subtitle fits
            // below it at subtitleTopMargin. Without one, the title is centered vertically.
            titleView.setLayoutParams(LayoutHelper.h(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ((rightAligned ? Gravity.RIGHT : Gravity.LEFT) | (hasSubtitle ? Gravity.TOP : Gravity.CENTER_VERTICAL)), textStartMargin, AndroidUtilities.dp(hasSubtitle ? 10 : 0), textEndMargin, 0));
            subtitleView.setLayoutParams(LayoutHelper.h(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (rightAligned ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, textStartMargin, subtitleTopMargin, textEndMargin, 0));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Applies the item at once. This view does not use color or column.
     */
    public void bind(VodItem object, long color, int column) {
        this.vodObject = object;
        updateLayout();
    }

    public VodItem getVODObject() {
        return vodObject;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reapplies the item before super runs, so FrameLayout places the children with the new
     * gravities and margins in this same pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            updateLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to exactly the offered size. The height is forced to 72 dp, or 78 dp
        // in three-line mode, plus one pixel, which is 217 px at density 3 in two-line mode.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 78 : 72) + 1, MeasureSpec.EXACTLY));
    }
}

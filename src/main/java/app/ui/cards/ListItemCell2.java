/*
 * Draws one fixed-height list row for an item: an image on one side, a one-line title, an optional
 * description, and an optional viewer-count badge, over a rounded, colored background. bind stores
 * the item and calls updateLayout, and onLayout calls it again whenever the bounds change.
 * updateLayout picks text sizes and pixel offsets for the two-line or three-line layout and for
 * left-to-right or right-to-left text, then writes them into each child's layout params. onDraw
 * paints the badge's rounded pill using offsets that updateLayout stores in fields, so the two
 * must agree. onMeasure fixes the height regardless of content.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.sticker.RoundedBackground;
import app.vod2.VodItem;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class ListItemCell2 extends FrameLayout {
    private BackupImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView badgeView;

    private VodItem item;
    /**
     * These pixel offsets are recomputed on every updateLayout call. Only badgeLeft, badgeTop,
     * badgeWidth and hasBadge are read again later, by onDraw.
     */
    private int avatarLeft;
    private int avatarRight;
    private int titleLeft;
    private int titleRight;
    private int badgeLeft;
    private int badgeRight;
    private int titleTop;
    private int subtitleTop;
    private int badgeTop;
    private int avatarSize;
    private int badgeWidth;
    private int subtitleRightEdge;
    private boolean hasBadge;
    /**
     * Selects entry 1 of the Theme arrays for the three-line layout and entry 0 otherwise.
     */
    private int themeIndex = 0;
    /**
     * In dp. Used for the background corners whenever the item's own radius is not positive.
     */
    private int cornerRadius = 16;
    private RectF badgeRect = new RectF();

    public ListItemCell2(Context context) {
        super(context);

        // FrameLayout skips onDraw by default; without this line the badge pill would never be
        // painted.
        setWillNotDraw(false);
        Theme.b1(context);

        avatarView = new BackupImageView(context);
        addView(avatarView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        titleView = new TextView(context);
        if (!LocaleController.isRTL) {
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

        badgeView = new TextView(context);
        badgeView.setLines(1);
        badgeView.setMaxLines(1);
        badgeView.setSingleLine(true);
        addView(badgeView);
    }

    /**
     * Expects bind to have set item first; otherwise the first access to item throws, and the
     * catch at the end records the exception.
     */
    public void updateLayout() {
        try {
            // The text sizes are written into static Theme arrays, so they apply to every view
            // that reads the same entries, not just this cell.
            if (SharedConfig.useThreeLinesLayout) {
                Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
                Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
                Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
                Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
                Theme.H0[1].linkColor = Theme.Y1(Theme.x9);
                Theme.H0[1].setColor(Theme.H0[1].linkColor);
                themeIndex = 1;
            } else {
                Theme.D0[0].setTextSize(AndroidUtilities.dp(17));
                Theme.E0[0].setTextSize(AndroidUtilities.dp(17));
                Theme.H0[0].setTextSize(AndroidUtilities.dp(16));
                Theme.J0[0].setTextSize(AndroidUtilities.dp(16));
                Theme.H0[0].linkColor = Theme.Y1(Theme.v9);
                Theme.H0[0].setColor(Theme.H0[0].linkColor);
                themeIndex = 0;
            }
            // Offsets measured from the right use the last measured width. onLayout runs after
            // measure, so there the width is current.
            int width = getMeasuredWidth();
            if (SharedConfig.useThreeLinesLayout) {
                titleTop = AndroidUtilities.dp(11);
                badgeTop = AndroidUtilities.dp(45);
                if (!LocaleController.isRTL) {
                    titleLeft = AndroidUtilities.dp(78);
                    titleRight = AndroidUtilities.dp(16);
                    avatarLeft = AndroidUtilities.dp(10);
                    // Only one of avatarLeft and avatarRight reaches the layout params: the left
                    // margin in left-to-right layouts, the right margin in right-to-left ones.
                    avatarRight = width - AndroidUtilities.dp(66);
                } else {
                    titleLeft = AndroidUtilities.dp(16);
                    titleRight = AndroidUtilities.dp(78);
                    avatarLeft = width - AndroidUtilities.dp(66);
                    avatarRight = AndroidUtilities.dp(10);
                }
                subtitleTop = AndroidUtilities.dp(32);
                // At density 3 with a width of 1080 px, this gives 1080 - 279 = 801 px before any
                // badge space is taken off.
                subtitleRightEdge = width - AndroidUtilities.dp(93);
                avatarSize = AndroidUtilities.dp(56);
            } else {
                titleTop = AndroidUtilities.dp(9);
                badgeTop = AndroidUtilities.dp(41);
                if (!LocaleController.isRTL) {
                    titleLeft = AndroidUtilities.dp(76);
                    titleRight = AndroidUtilities.dp(22);
                    avatarLeft = AndroidUtilities.dp(10);
                    avatarRight = width - AndroidUtilities.dp(64);
                } else {
                    titleLeft = AndroidUtilities.dp(22);
                    titleRight = AndroidUtilities.dp(76);
                    avatarLeft = width - AndroidUtilities.dp(64);
                    avatarRight = AndroidUtilities.dp(10);
                }
                subtitleTop = AndroidUtilities.dp(39);
                subtitleRightEdge = width - AndroidUtilities.dp(95);
                avatarSize = AndroidUtilities.dp(54);
            }

            TextPaint titlePaint = Theme.D0[themeIndex];
            TextPaint subTitlePaint = Theme.H0[themeIndex];


            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setTextColor(titlePaint.getColor());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titlePaint.getTextSize() / AndroidUtilities.density);
                titleView.setTypeface(titlePaint.getTypeface());
                titleView.setText(item.getTitle());
            }

            // The badge is hidden when there is no live info or the viewer count is negative; a
            // count of 0 still shows "0".
            if (item.getLive() == null || item.getLive().getOnlineViewers() < 0) {
                badgeView.setVisibility(GONE);
                badgeWidth = 0;
                hasBadge = false;
            } else {
                badgeView.setVisibility(VISIBLE);
                String text = String.valueOf(item.getLive().getOnlineViewers());
                // The text width is rounded up and never goes below 12 dp. For example, 30 px of
                // text at density 3 gives max(36, 30) = 36.
                badgeWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(Theme.N0.measureText(text)));
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Theme.N0.getTextSize() / AndroidUtilities.density);
                badgeView.setTypeface(Theme.N0.getTypeface());
                badgeView.setTextColor(Theme.N0.getColor());
                badgeView.setText(text);
                int w = badgeWidth + AndroidUtilities.dp(23);
                // The subtitle's edge moves inward by the badge plus 23 dp, so the description
                // stops short of the badge. With a 36 px badge at density 3, that is 36 + 69 = 105
                // px.
                subtitleRightEdge -= w;
                if (!LocaleController.isRTL) {
                    // In left-to-right layouts the text is placed by its 23 dp right margin, while
                    // badgeLeft is its left edge and is used only by onDraw for the pill.
                    badgeLeft = width - badgeWidth - AndroidUtilities.dp(23);
                    badgeRight = AndroidUtilities.dp(23);
                } else {
                    badgeLeft = AndroidUtilities.dp(23);
                    badgeRight = width - badgeWidth - AndroidUtilities.dp(23);
                    // In right-to-left layouts the badge sits at the left, so the title's left
                    // margin grows by the same amount to avoid it.
                    titleLeft += w;
                }
                hasBadge = true;
            }

            boolean hasSubTitle = false;
            if (TextUtils.isEmpty(item.getDescription())) {
                subtitleView.setVisibility(GONE);
            } else {
                hasSubTitle = true;
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subTitlePaint.getTextSize() / AndroidUtilities.density);
                subtitleView.setTypeface(subTitlePaint.getTypeface());
                subtitleView.setTextColor(subTitlePaint.getColor());
                subtitleView.setText(item.getDescription());
            }

            if (SharedConfig.useThreeLinesLayout) {
                // The three-line layout lets the description wrap to a second line; the two-line
                // layout keeps it to a single ellipsized line.
                subtitleView.setSingleLine(false);
                subtitleView.setLines(1);
                subtitleView.setMaxLines(2);
            } else {
                subtitleView.setLines(1);
                subtitleView.setMaxLines(1);
                subtitleView.setSingleLine(true);
            }

            RoundedBackground backround = new RoundedBackground();
            // A color of -1 means the theme color, 0 means no background, and any other value is
            // cast to int, keeping its low 32 bits as the ARGB color.
            if (item.getColor() == -1) {
                backround.setColor(Theme.Y1(Theme.H8));
                setBackground(backround);
            } else if (item.getColor() == 0) {
                setBackground(null);
            } else {
                backround.setColor((int)item.getColor());
                setBackground(backround);
            }

            int radius = item.getRadius();
            // A positive radius in dp rounds both the image and the background. A radius of 0
            // gives a square image with the default 16 dp background corners. A negative radius
            // rounds the image using a value derived from avatarSize.
            if (radius > 0) {
                avatarView.setRoundRadius(AndroidUtilities.dp(radius));
                backround.setRadius(AndroidUtilities.dp(radius));
            } else if (radius == 0) {
                avatarView.setRoundRadius(0);
                backround.setRadius(AndroidUtilities.dp(cornerRadius));
            } else {
                avatarView.setRoundRadius(AndroidUtilities.dp(avatarSize / 2.0F));
                backround.setRadius(AndroidUtilities.dp(cornerRadius));
            }

            avatarView.setAspectFit(item.isFit());
            // A null image clears whatever image the avatar last showed.
            if (item.getImage() != null) {
                // The image is loaded from the item's path, and the placeholder drawable shows
                // until that load finishes.
                avatarView.getImageReceiver().setImage(
                        ImageLocation.getForPath(item.getImage()),
                        null,
                        null,
                        null,
                        ApplicationLoader.applicationContext.getDrawable(R.drawable.photo_placeholder_in),
                        0,
                        null,
                        null,
                        1
                );
            } else {
                avatarView.getImageReceiver().setImageBitmap(null);
            }

            // The image is pinned at the top with titleTop as its top margin, so it lines up with
            // the title row in both layouts.
            avatarView.setLayoutParams(
                    LayoutHelper.h(avatarSize, avatarSize, (LocaleController.isRTL ? Gravity.RIGHT  : Gravity.LEFT) | Gravity.TOP,
                            LocaleController.isRTL ? 0 : avatarLeft, titleTop, LocaleController.isRTL ? avatarRight : 0, 0)
            );
            // With a description, the title sits 10 dp from the top; without one, it is centered
            // vertically in the cell.
            titleView.setLayoutParams(
                    LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | (hasSubTitle ? Gravity.TOP : Gravity.CENTER_VERTICAL),
                            titleLeft, AndroidUtilities.dp(hasSubTitle ? 10 : 0), titleRight, 0)
            );
            // The badge goes on the side opposite the title, at badgeTop.
            badgeView.setLayoutParams(
                    LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP,
                            LocaleController.isRTL ? badgeLeft : 0, badgeTop, LocaleController.isRTL ? 0 : badgeRight, 0)
            );
            // In left-to-right layouts the right margin is width - subtitleRightEdge - titleLeft.
            // At density 3 with a 1080 px width in the two-line layout, that is 1080 - 795 - 228 =
            // 57 px.
            subtitleView.setLayoutParams(
                    LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP,
                            LocaleController.isRTL ? width - subtitleRightEdge - titleRight : titleLeft, subtitleTop, LocaleController.isRTL ? titleRight : width - subtitleRightEdge - titleLeft, 0)
            );
        } catch (Exception exp) {
            // A failure part-way through is reported to Crashlytics and leaves the children with
            // whatever was already applied.
            FirebaseCrashlytics.getInstance().recordException(exp);
        }
    }

    public void bind(@NonNull VodItem item, final long currentUser, int selectionMode) {
        // The layout is computed at once here, and again from onLayout when the cell's bounds
        // change.
        this.item = item;
        updateLayout();
    }

    public VodItem getVODObject() {
        return item;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // hasBadge is set only in the badge branch of updateLayout, so the pill uses offsets from
        // the same pass.
        if (hasBadge) {
            int x = badgeLeft - AndroidUtilities.dp(10);
            // The pill reaches 10 dp past the badge on each side, and from 4 dp above badgeTop to
            // 23 dp below it. In left-to-right layouts it ends 13 dp from the right edge.
            badgeRect.set(x, badgeTop - AndroidUtilities.dp(4), x + badgeWidth + AndroidUtilities.dp(20), badgeTop + AndroidUtilities.dp(23));

            canvas.drawRoundRect(badgeRect, AndroidUtilities.density * 20, AndroidUtilities.density * 20, Theme.y0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputing only when the bounds change avoids redoing the work on every layout pass.
        // Doing it before super.onLayout lets the children be placed with the fresh margins.
        if (changed) {
            updateLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to the exact size offered, and the height to 72 or 78 dp plus one
        // pixel, whatever the content.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 78 : 72) + 1, MeasureSpec.EXACTLY));
    }
}

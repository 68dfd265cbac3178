/*
 * Renders one native ad as a row in the dialogs list, laid out like a chat row with a rounded icon
 * card, a one-line title, a body or brand line, a call-to-action pill and an optional close-style
 * button. setDialog stores the ad model and its metadata, then bindAd styles the text views from
 * theme paints, computes pixel offsets for two- or three-line mode and hands the views to the ad
 * through an AdViewBinder. onDraw reuses those offsets to paint the G1 drawable, the pill
 * background and the divider, so bindAd must run before drawing gives a correct picture. onLayout
 * calls it again whenever the bounds change.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads2.NativeAdView2;
import app.ads7.AdItem;
import app.ads7.NativeAdManager;
import ads.nativebanner.AdViewBinder;
import ads.nativebanner.NativeBannerAd2;

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.v_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

/**
 * Row height is fixed by onMeasure, and every child is placed by margins computed in bindAd rather
 * than by its own content.
 */
public class NativeAdDialogCell extends FrameLayout {

    /**
     * When true, adds one pixel to the measured height and draws a line along the bottom edge,
     * inset on the start side by leftBaseline dp.
     */
    public boolean showDivider;
    /**
     * Pixel offsets filled by bindAd; start and end values are swapped into left and right margins
     * when the locale is right-to-left.
     */
    private int avatarTop;
    private int avatarStart;
    private int avatarSize;
    private int titleTop;
    private int titleStart;
    private int titleEnd;
    /**
     * Point passed with G1 in onDraw; in RTL iconX is counted back from width, so width must be
     * set first.
     */
    private int iconY;
    private int iconX;
    private int bodyTop;
    private int bodyStart;
    private int bodyEnd;
    private int ctaTop;
    private int ctaWidth;
    private int ctaPadding;
    /**
     * True only when the ad supplied a non-empty call-to-action; gates the pill painted in onDraw.
     */
    private boolean hasCallToAction;

    /**
     * Copied from adItem.isMuted(); chooses which of two theme paints fills the pill.
     */
    private boolean highlighted;
    /**
     * Taken from the ad model's id; while it is 0, onDraw paints nothing.
     */
    private long dialogId;
    /**
     * Row width in pixels, used for RTL icon placement and the LTR pill position.
     */
    private int width;

    private NativeAdView2 container;
    private CardView cardView;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView brandView;
    private TextView ctaView;

    /**
     * Reused on each draw; its bounds are reset before every use.
     */
    private RectF ctaRect = new RectF();
    /**
     * Index into the theme paint arrays; bindAd always sets it to 1.
     */
    private int paintIndex;
    private ImageView infoButton;

    private AdPlacement adItem;
    private NativeBannerAd2 nativeAd;

    public NativeAdDialogCell(final DialogsActivity fragment, Context context) {
        super(context);

        // A FrameLayout skips onDraw by default; without this the drawable, pill and divider would
        // never be painted.
        setWillNotDraw(false);

        Theme.b1(context);

        // Every ad view is a child of container, which the AdViewBinder later receives as its
        // root.
        container = new NativeAdView2(context);
        addView(container, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        // Holds the icon so the corner radius set in bindAd clips it; zero elevation keeps it flat
        // in the list.
        cardView = new CardView(context);
        cardView.setCardElevation(0);
        container.addView(cardView);

        iconView = new ImageView(context);
        cardView.addView(iconView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(titleView);

        // Line count is set again in bindAd: two lines in three-line mode, one otherwise.
        bodyView = new TextView(context);
        bodyView.setLines(1);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(bodyView);

        brandView = new TextView(context);
        brandView.setLines(1);
        brandView.setMaxLines(1);
        brandView.setSingleLine(true);
        brandView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(brandView);

        // Not ellipsized; bindAd sizes the pill from the full measured text.
        ctaView = new TextView(context);
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        container.addView(ctaView);

        // Info Button
        infoButton = new ImageView(context);
        infoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden until bindAd finds adItem.isShowCloseIcon() true.
        infoButton.setVisibility(GONE);
        infoButton.setImageDrawable(Theme.F1);
        container.addView(infoButton, LayoutHelper.g(14, 14, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));

        // Reports the current ad model to the manager with false; does nothing before setDialog
        // has set adItem.
        infoButton.setOnClickListener(v -> {
            if (adItem != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(adItem, false);
            }
        });
    }

    /**
     * Runs from setDialog and on each changed layout, recomputing offsets and visibility every
     * time. Returns early until setDialog has supplied both the model and the ad metadata. Any
     * exception is sent to Crashlytics and swallowed, so a broken ad does not throw out of the
     * list.
     */
    public void bindAd() {
        try {
            if (nativeAd == null || container == null || adItem == null) return;
            // Sizes are set on the theme paints first because their values are copied into the
            // TextViews below.
            paintIndex = 1;
            Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
            TextPaint textPaint = Theme.H0[1];
            // The body paint takes the theme link color, so body and brand text both draw in it.
            textPaint.linkColor = Theme.Y1(Theme.x9);
            textPaint.setColor(textPaint.linkColor);
            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            // A non-zero dialogWith wins; otherwise the row's own measured width is used, which is
            // 0 if the cell has not been measured yet.
            width = AndroidUtilities.dialogWith == 0 ? getMeasuredWidth() : AndroidUtilities.dialogWith;

            // Three-line mode uses a larger avatar and a lower body to fit two body lines: at
            // density 2 the avatar is 112 px with its top at 22 px, against 104 px at 18 px.
            if (SharedConfig.useThreeLinesLayout) {
                avatarTop = AndroidUtilities.dp(11);
                ctaTop = AndroidUtilities.dp(45);
                titleTop = AndroidUtilities.dp(10);
                // The title starts past the G1 drawable's width, so the drawable painted at iconX
                // sits before the title text.
                titleStart = AndroidUtilities.dp(82f) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(22f);
                bodyTop = AndroidUtilities.dp(32);
                bodyStart = AndroidUtilities.dp(78f);
                bodyEnd = AndroidUtilities.dp(16f);
                iconY = AndroidUtilities.dp(16f);
                if (!LocaleController.isRTL) {
                    iconX = AndroidUtilities.dp(78f);
                } else {
                    // In RTL the drawable's left edge is counted back from the right: width 1080
                    // at density 2 with a 36 px drawable gives 1080 - 156 - 36 = 888.
                    iconX = width - AndroidUtilities.dp(78f) - Theme.G1.getIntrinsicWidth();
                }
                avatarSize = AndroidUtilities.dp(56);
            } else {
                avatarTop = AndroidUtilities.dp(9);
                ctaTop = AndroidUtilities.dp(41);
                titleTop = AndroidUtilities.dp(14);
                titleStart = AndroidUtilities.dp(80f) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(18f);
                bodyTop = AndroidUtilities.dp(39);
                bodyStart = AndroidUtilities.dp(76f);
                bodyEnd = AndroidUtilities.dp(22f);
                iconY = AndroidUtilities.dp(20f);
                if (!LocaleController.isRTL) {
                    iconX = AndroidUtilities.dp(76f);
                } else {
                    iconX = width - AndroidUtilities.dp(76f) - Theme.G1.getIntrinsicWidth();
                }
                avatarSize = AndroidUtilities.dp(52);
            }

            avatarStart = AndroidUtilities.dp(10);
            ctaPadding = AndroidUtilities.dp(24);

            Paint nameLockPaint = Theme.D0[paintIndex];
            final TextPaint messagePaint = Theme.H0[paintIndex];
            Paint buttonPaint = Theme.N0;

            if (SharedConfig.useThreeLinesLayout) {
                bodyView.setMaxLines(2);
                bodyView.setSingleLine(false);
            } else {
                bodyView.setMaxLines(1);
                bodyView.setSingleLine(true);
            }

            highlighted = adItem.isMuted();
            String title = nativeAd.getTitle();
            String body = nativeAd.getDescription();
            String callToAction = nativeAd.getCallToAction();
            String brand = nativeAd.getBrand();

            try {
                // Each section has its own try, so a failure styling one view still lets the rest
                // bind.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextColor(nameLockPaint.getColor());
                    // TextView takes dip, so the paint's pixel size is divided by density: 32 px
                    // at density 2 gives 16 dip.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameLockPaint.getTextSize() / AndroidUtilities.density);
                    titleView.setTypeface(nameLockPaint.getTypeface());
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                // Body takes precedence; brand fills the same slot only when body is empty, and
                // both hide when neither is given.
                if (!TextUtils.isEmpty(body)) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messagePaint.getTextSize() / AndroidUtilities.density);
                    bodyView.setTypeface(messagePaint.getTypeface());
                    bodyView.setTextColor(messagePaint.getColor());
                    bodyView.setVisibility(View.VISIBLE);
                    brandView.setVisibility(View.GONE);

                } else {
                    if (!TextUtils.isEmpty(brand)) {
                        brandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messagePaint.getTextSize() / AndroidUtilities.density);
                        brandView.setTypeface(messagePaint.getTypeface());
                        brandView.setTextColor(messagePaint.getColor());
                        brandView.setVisibility(View.VISIBLE);
                        bodyView.setVisibility(View.GONE);
                    } else {
                        bodyView.setVisibility(View.GONE);
                        brandView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(callToAction)) {
                    // Pill content width is the measured text rounded up, at least 12 dp: text
                    // measuring 57.3 px gives 58.
                    ctaWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(buttonPaint.measureText(callToAction)));
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonPaint.getTextSize() / AndroidUtilities.density);
                    ctaView.setTypeface(buttonPaint.getTypeface());
                    ctaView.setTextColor(buttonPaint.getColor());
                    hasCallToAction = true;
                    // The body's end margin then clears the pill: at density 2, 58 + 48 + 32 = 138
                    // px. Without a call-to-action the mode's own bodyEnd stays.
                    bodyEnd = ctaWidth + ctaPadding + AndroidUtilities.dp(16f);
                    ctaView.setVisibility(VISIBLE);
                } else {
                    hasCallToAction = false;
                    ctaWidth = 0;
                    ctaView.setVisibility(GONE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Radius is a quarter of the avatar size, or half for round avatars: a 112 px avatar
            // gets 28 or 56 px.
            if (!SharedPreferencesManager.getDefaultInstance().getRoundAvatar())
                cardView.setRadius(avatarSize / 4f);
            else
                cardView.setRadius(avatarSize / 2f);
            try {
                if (nativeAd.hasIcon()) {
                    iconView.setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (adItem.isShowCloseIcon()) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.GONE);
            }
            // In RTL the start and end offsets swap into right and left margins, mirroring the
            // row.
            cardView.setLayoutParams(LayoutHelper.h(avatarSize, avatarSize, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : avatarStart, avatarTop, LocaleController.isRTL ? avatarStart : 0, 0));
            titleView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? titleEnd : titleStart, titleTop, LocaleController.isRTL ? titleStart : titleEnd, 0));
            bodyView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? bodyEnd : bodyStart, bodyTop, LocaleController.isRTL ? bodyStart : bodyEnd, 0));
            brandView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? bodyEnd : bodyStart, bodyTop, LocaleController.isRTL ? bodyStart : bodyEnd, 0));
            // The call-to-action button sits on the opposite side to the text
            ctaView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? ctaPadding : 0, ctaTop, LocaleController.isRTL ? 0 : ctaPadding, 0));

            // brandView is registered in the binder's rating slot.
            AdViewBinder adViewBinder = new AdViewBinder.Builder(container)
                    .setIconView(iconView)
                    .setTitleView(titleView)
                    .setBodyView(bodyView)
                    .setCtaView(ctaView)
                    .setRatingView(brandView)
                    .build();
            // Binding comes last, so the ad receives views that are already styled and positioned.
            nativeAd.bindView(adViewBinder);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted for a cell that never got an ad model id.
        if (dialogId == 0)
            return;

        v_2.B(Theme.G1, iconX, iconY);
        Theme.G1.draw(canvas);

        if (hasCallToAction) {
            int startX;
            if (LocaleController.isRTL) {
                startX = AndroidUtilities.dp(12);
            } else {
                // In LTR the pill ends 12 dp inside the right edge: width 1080 at density 2 with
                // ctaWidth 58 gives startX 950 and right 950 + 58 + 48 = 1056, which is 24 px
                // short of 1080.
                startX = width - ctaWidth - AndroidUtilities.dp(36);
            }
            // The pill runs from 4 dp above ctaTop to 24 dp below it, e.g. 82 to 138 px for ctaTop
            // 90 in three-line mode at density 2.
            ctaRect.set(startX, ctaTop - AndroidUtilities.dp(4), startX + ctaWidth + AndroidUtilities.dp(24), ctaTop + AndroidUtilities.dp(24));
            canvas.drawRoundRect(ctaRect, 20 * AndroidUtilities.density, 20 * AndroidUtilities.density, highlighted ? Theme.A0 : Theme.y0);
        }

        if (showDivider) {
            if (LocaleController.isRTL) {
                // Drawn one pixel above the bottom, inside the extra pixel onMeasure adds for the
                // divider.
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, Theme.m0);
            } else {
                canvas.drawLine(AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Offsets are recomputed only when bounds change; measuring has already happened, so
        // getMeasuredWidth holds for the width fallback.
        if (changed) {
            bindAd();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the offered size and height is fixed: three-line mode at density 2 is
        // 152 px, plus 1 with a divider.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setDialog(AdItem nativeAdItem) {
        // Items without ad metadata are ignored, and whatever was bound before stays.
        if (nativeAdItem == null || nativeAdItem.getAdMetadata() == null) return;
        this.adItem = nativeAdItem.getModel();
        this.dialogId = adItem.getId();
        this.nativeAd = nativeAdItem.getAdMetadata();

        // An expired ad is reported through onAdImpression and bindAd is skipped, though the
        // model, id and ad fields are already replaced.
        if (nativeAd.isExpired()) {
            NativeAdManager.getInstance().onAdImpression(adItem);
            return;
        }

        bindAd();
    }
}

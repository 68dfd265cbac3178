/*
 * Renders one native ad as a chat-list-style row: a rounded icon card, a one-line headline, a body
 * line, an optional call-to-action label over a drawn pill, and an optional close button.
 * setAdItem picks an ad from an AdItem and calls bindAdViews. bindAdViews copies text sizes,
 * typefaces and colours from shared Theme paints, computes every margin for the current line mode
 * and text direction, fills the views and registers them with the NativeAdView. onLayout rebinds
 * whenever the bounds change, and onDraw paints from the positions bindAdViews stored, so a bind
 * has to come before drawing.
 */
package app.ads7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.v_2;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.W8_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

public class NativeAdCardView extends FrameLayout {
    private NativeAdView adView;
    private TextView headlineView;
    private TextView bodyView;
    private TextView ctaView;
    private ImageView infoButton;
    /**
     * Id of the bound placement; onDraw draws nothing while it is 0, which it is until the first
     * setAdItem.
     */
    private long dialogId;
    private AdPlacement dialog;
    private NativeAd nativeAd;
    /**
     * When true, onMeasure adds one pixel of height and onDraw draws a bottom line in that row.
     */
    public boolean showDivider;
    private W8_2 placeholderView;
    private ImageView iconView;
    private CardView iconCard;
    private AvatarDrawable placeholderDrawable;

    /**
     * Row width used for the RTL position of G1 and the LTR position of the pill; taken from
     * AndroidUtilities.dialogWith unless that is 0, else from the measured width.
     */
    private int containerWidth;

    private int cardSideMargin;
    private int cardTopMargin;
    private int iconSize;

    private int headlineTopMargin;
    private int headlineStartMargin;
    private int headlineEndMargin;
    private int bodyTopMargin;
    private int textStartMargin;
    private int bodyEndMargin;
    /**
     * Top of the call-to-action text; the pill drawn in onDraw spans from 4 dp above it to 24 dp
     * below it.
     */
    private int ctaTop;
    private int ctaPadding;
    /**
     * Call-to-action text width in pixels, at least 12 dp, or 0 when the ad has no call to action.
     */
    private int ctaTextWidth;
    private int avatarX;
    private int avatarY;

    /**
     * Copied from the placement's isMuted(); picks Theme.A0 instead of Theme.y0 as the pill paint.
     */
    private boolean useAltBackground;
    private RectF ctaRect;
    private boolean hasCallToAction;
    private int paintIndex;
    /**
     * bound is set after a bind completes and cleared when setAdItem switches to a different
     * NativeAd; prebound comes from NativeAdManager.isLiftoff. Views are re-registered, text
     * refilled and the icon reloaded unless both are true.
     */
    private boolean bound, prebound;

    public NativeAdCardView(DialogsActivity parentFragment, Context context) {
        super(context);
        ctaRect = new RectF();
        placeholderDrawable = new AvatarDrawable();
        // FrameLayout skips onDraw by default; clearing the flag lets onDraw paint G1, the pill
        // and the divider.
        setWillNotDraw(false);
        Theme.b1(context);

        // adView fills the whole row and hosts every ad child view, which bindAdViews later hands
        // to its setHeadlineView, setBodyView, setCallToActionView and setIconView.
        adView = new NativeAdView(context);
        addView(adView, LayoutHelper.e(-1, -1));

        // The icon sits in a flat CardView so the corner radius set in bindAdViews applies to both
        // the placeholder and the real icon.
        iconCard = new CardView(context);
        iconCard.setCardElevation(0);
        adView.addView(iconCard);

        // The placeholder is added before the real icon, so the icon lies on top; bindAdViews
        // makes only one of the two visible.
        placeholderView = new W8_2(context);
        iconCard.addView(placeholderView, LayoutHelper.e(-1, -1));

        iconView = new ImageView(context);
        iconCard.addView(iconView, LayoutHelper.e(-1, -1));

        headlineView = new TextView(context);
        headlineView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);

        headlineView.setLines(1);
        headlineView.setMaxLines(1);
        headlineView.setSingleLine(true);
        headlineView.setEllipsize(TextUtils.TruncateAt.END);

        adView.addView(headlineView);

        bodyView = new TextView(context);
        bodyView.setLines(1);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        adView.addView(bodyView);

        ctaView = new TextView(context);
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        adView.addView(ctaView);

        // Close button, 14 by 14 at the top start corner; hidden until the placement's
        // isShowCloseIcon() returns true.
        infoButton = new ImageView(context);
        infoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        infoButton.setVisibility(GONE);
        infoButton.setImageDrawable(Theme.F1);
        adView.addView(infoButton, LayoutHelper.g(14, 14, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT)));

        // A tap passes the current placement and false to NativeAdManager.onAdLoadStateChanged;
        // before a placement is set it does nothing.
        infoButton.setOnClickListener((v) -> {
            if (dialog != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(dialog, false);
            }
        });
    }

    /**
     * Runs many times per ad, from setAdItem, onLayout and NativeAdContainer.refreshCell, and
     * recomputes every size each time. It returns early while nativeAd or dialog is null. Any
     * exception is recorded to Crashlytics and swallowed, leaving the views as far as the bind
     * got.
     */
    public void bindAdViews() {
        try {
            if (nativeAd == null || adView == null || dialog == null) {
                return;
            }

            paintIndex = SharedConfig.PASSCODE_TYPE_PIN;
            // The shared paints are resized here before namePaint, textPaint and ctaPaint read
            // their sizes below, so this block has to stay first; the changes act on the shared
            // paint objects themselves.
            Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.H0[1].setColor(Theme.H0[1].linkColor = Theme.Y1(Theme.x9));
            paintIndex = 1;
            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            containerWidth = AndroidUtilities.dialogWith == 0 ? getMeasuredWidth() : AndroidUtilities.dialogWith;

            // Two size sets: three-line mode uses a 56 dp icon and lower text, otherwise a 52 dp
            // icon. The headline start margin adds G1's intrinsic width so the headline clears G1
            // drawn at avatarX.
            if (SharedConfig.useThreeLinesLayout) {
                iconSize = AndroidUtilities.dp(56);
                cardTopMargin = AndroidUtilities.dp(11);
                ctaTop = AndroidUtilities.dp(45);
                headlineTopMargin = AndroidUtilities.dp(10);
                headlineStartMargin = AndroidUtilities.dp(82) + Theme.G1.getIntrinsicWidth();
                headlineEndMargin = AndroidUtilities.dp(22);
                bodyTopMargin = AndroidUtilities.dp(32);
                textStartMargin = AndroidUtilities.dp(78);
                bodyEndMargin = AndroidUtilities.dp(16);
                avatarY = AndroidUtilities.dp(16);
                if (!LocaleController.isRTL) {
                    avatarX = AndroidUtilities.dp(78);
                } else {
                    // RTL mirrors the LTR offset: with containerWidth 1080, density 2 and G1 24 px
                    // wide, avatarX = 1080 - 156 - 24 = 900.
                    avatarX = containerWidth - AndroidUtilities.dp(78) - Theme.G1.getIntrinsicWidth();
                }
            } else {
                iconSize = AndroidUtilities.dp(52);
                cardTopMargin = AndroidUtilities.dp(9);
                ctaTop = AndroidUtilities.dp(41);
                headlineTopMargin = AndroidUtilities.dp(14);
                headlineStartMargin = AndroidUtilities.dp(80) + Theme.G1.getIntrinsicWidth();
                headlineEndMargin = AndroidUtilities.dp(18);
                bodyTopMargin = AndroidUtilities.dp(39);
                textStartMargin = AndroidUtilities.dp(76);
                bodyEndMargin = AndroidUtilities.dp(22);
                avatarY = AndroidUtilities.dp(20);
                if (!LocaleController.isRTL) {
                    avatarX = AndroidUtilities.dp(76);
                } else {
                    avatarX = containerWidth - AndroidUtilities.dp(76) - Theme.G1.getIntrinsicWidth();
                }
            }

            cardSideMargin = AndroidUtilities.dp(10);
            ctaPadding = AndroidUtilities.dp(24);
            Paint namePaint = Theme.D0[paintIndex];
            Paint textPaint = Theme.H0[paintIndex];
            Paint ctaPaint = Theme.N0;
            // In three-line mode the body may wrap onto two lines; otherwise it stays on one line.
            if (SharedConfig.useThreeLinesLayout) {
                bodyView.setMaxLines(2);
                bodyView.setSingleLine(false);
            } else {
                bodyView.setMaxLines(1);
                bodyView.setSingleLine(true);
            }
            useAltBackground = dialog.isMuted();

            String headline = nativeAd.getHeadline();
            String body = nativeAd.getBody();
            String cta = nativeAd.getCallToAction();

            // Each text asset has its own try, so a failure in one still lets the others and the
            // icon bind. An empty headline, body or call to action leaves that view with its
            // previous text and style.
            try {
                if (!TextUtils.isEmpty(headline)) {
                    headlineView.setTextColor(namePaint.getColor());
                    // TextView sizes are given in dip, so the paint's pixel size is divided by
                    // density; at density 3 a 48 px paint gives 16 dip.
                    headlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, namePaint.getTextSize() / AndroidUtilities.density);
                    headlineView.setTypeface(namePaint.getTypeface());
                    // Styling runs on every pass, but registration and text are refreshed unless
                    // the ad is both bound and prebound.
                    if (!bound || !prebound) {
                        adView.setHeadlineView(headlineView);
                        ((TextView) adView.getHeadlineView()).setText(headline);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(body)) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textPaint.getTextSize() / AndroidUtilities.density);
                    bodyView.setTypeface(textPaint.getTypeface());
                    bodyView.setTextColor(textPaint.getColor());
                    if (!bound || !prebound) {
                        adView.setBodyView(bodyView);
                        ((TextView) adView.getBodyView()).setText(body);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(cta)) {
                    // The width is rounded up and floored at 12 dp; at density 2 a label measuring
                    // 100.3 px gives 101.
                    ctaTextWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(ctaPaint.measureText(cta)));
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ctaPaint.getTextSize() / AndroidUtilities.density);
                    ctaView.setTypeface(ctaPaint.getTypeface());
                    ctaView.setTextColor(ctaPaint.getColor());
                    if (!bound || !prebound) {
                        adView.setCallToActionView(ctaView);
                        ((TextView) adView.getCallToActionView()).setText(cta);
                    }
                    ctaView.setVisibility(VISIBLE);
                    hasCallToAction = true;
                    // Widens the body's end margin so its text stops before the pill: a 101 px
                    // label at density 2 gives 101 + 48 + 32 = 181 px, replacing the value set
                    // above.
                    bodyEndMargin = ctaTextWidth + ctaPadding + AndroidUtilities.dp(16);
                } else {
                    hasCallToAction = false;
                    ctaTextWidth = 0;
                    ctaView.setVisibility(GONE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Round-avatar mode gives a full circle (radius half the icon); otherwise a 56 dp icon
            // gets 14 dp corners.
            if (!SharedPreferencesManager.getDefaultInstance().getRoundAvatar())
                iconCard.setRadius(iconSize / 4f);
            else
                iconCard.setRadius(iconSize / 2f);

            // A TLRPC.NA carrying the headline as first_name, an empty last_name and id 0 is
            // passed to placeholderDrawable.G; the same drawable is both the fallback view and
            // Picasso's placeholder.
            TLRPC.rD avatarInfo = new TLRPC.NA();
            avatarInfo.first_name = headline;
            avatarInfo.last_name = "";
            avatarInfo.id = 0L;
            placeholderDrawable.G(avatarInfo);
            placeholderView.setImageDrawable(placeholderDrawable);

            if (!bound || !prebound)
                adView.setIconView(iconView);
            try {
                // A missing icon shows the placeholder; an icon drawable is turned into a bitmap;
                // an icon with only a URI is loaded by Picasso; an icon with neither shows the
                // placeholder.
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(GONE);
                    placeholderView.setVisibility(VISIBLE);
                } else if (nativeAd.getIcon().getDrawable() != null) {
                    if (!bound || !prebound)
                        ((ImageView) adView.getIconView()).setImageBitmap(AndroidUtilities.drawableToBitmap(nativeAd.getIcon().getDrawable()));
                    adView.getIconView().setVisibility(VISIBLE);
                    placeholderView.setVisibility(GONE);
                } else if (nativeAd.getIcon().getUri() != null) {
                    if (!bound || !prebound)
                        Picasso.get().load(nativeAd.getIcon().getUri()).placeholder(placeholderDrawable).into((ImageView) adView.getIconView());
                    adView.getIconView().setVisibility(VISIBLE);
                    placeholderView.setVisibility(GONE);
                } else {
                    adView.getIconView().setVisibility(GONE);
                    placeholderView.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                // Any failure while reading or loading the icon also falls back to the
                // placeholder.
                adView.getIconView().setVisibility(GONE);
                placeholderView.setVisibility(VISIBLE);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (dialog.isShowCloseIcon())
                infoButton.setVisibility(VISIBLE);
            else
                infoButton.setVisibility(GONE);

            // Layout params are rebuilt from the computed values on every bind; in RTL the gravity
            // flips to the right and start and end margins change places.
            iconCard.setLayoutParams(LayoutHelper.h(iconSize, iconSize, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : cardSideMargin, cardTopMargin, LocaleController.isRTL ? cardSideMargin : 0, 0));

            headlineView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? headlineEndMargin : headlineStartMargin, headlineTopMargin, LocaleController.isRTL ? headlineStartMargin : headlineEndMargin, 0));

            bodyView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? bodyEndMargin : textStartMargin, bodyTopMargin, LocaleController.isRTL ? textStartMargin : bodyEndMargin, 0));

            // The call-to-action text is anchored to the end side, opposite the other texts, with
            // ctaPadding so it sits inside the pill drawn in onDraw.
            ctaView.setLayoutParams(LayoutHelper.h(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? ctaPadding : 0, ctaTop, LocaleController.isRTL ? 0 : ctaPadding, 0));

            // Registration comes last, after every asset view has been set on adView.
            if (!bound || !prebound)
                adView.registerNativeAd(nativeAd, null);

            // Reached only when nothing above threw, so a failed bind leaves bound unchanged.
            bound = true;

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The index wraps around the ad list: with 3 ads, index 7 picks element 1. A different
     * NativeAd instance clears bound so the next bind registers it again; the same instance keeps
     * bound.
     */
    public void setAdItem(AdItem ad, int index) {
        if (ad == null || ad.getNativeAds() == null || ad.getNativeAds().isEmpty()) return;
        dialog = ad.getModel();
        dialogId = dialog.getId();
        NativeAd next = (NativeAd) ad.getNativeAds().get(index % ad.getNativeAds().size());
        if (next != nativeAd) bound = false;
        nativeAd = next;
        prebound = NativeAdManager.isLiftoff(ad);
        bindAdViews();
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dialogId != 0) {
            v_2.B(Theme.G1, avatarX, avatarY);
            Theme.G1.draw(canvas);
            if (hasCallToAction) {
                // In LTR with containerWidth 1080, density 2 and ctaTextWidth 101, l = 1080 - 101
                // - 72 = 907 and the right edge is 907 + 101 + 48 = 1056, 24 px from the edge; in
                // RTL the left edge is fixed at 12 dp.
                int l = LocaleController.isRTL ? AndroidUtilities.dp(12) : containerWidth - ctaTextWidth - AndroidUtilities.dp(36);
                ctaRect.set(l, ctaTop - AndroidUtilities.dp(4), l + ctaTextWidth + AndroidUtilities.dp(24), ctaTop + AndroidUtilities.dp(24));
                canvas.drawRoundRect(ctaRect, 20 * AndroidUtilities.density, 20 * AndroidUtilities.density, useAltBackground ? Theme.A0 : Theme.y0);
            }
            if (showDivider) {
                // The divider sits in the extra bottom pixel row and leaves leftBaseline dp empty
                // on the start side: the left in LTR, the right in RTL.
                if (LocaleController.isRTL) {
                    canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, Theme.m0);
                } else {
                    canvas.drawLine(AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A bounds change reruns bindAdViews before children are laid out, so containerWidth and
        // the margins follow the newly measured width when dialogWith is 0.
        if (changed) bindAdViews();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 76 dp in three-line mode or 70 dp otherwise, plus 1 px with a divider
        // (at density 3: 228 + 1 = 229); width takes the offered size exactly, whatever its mode.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }
}

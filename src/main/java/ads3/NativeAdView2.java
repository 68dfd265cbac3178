/*
 * Renders a Bigo native ad as a list row. The constructor builds a fixed hierarchy of an avatar
 * card, title, description, call-to-action text, options view and close icon. setDialog stores the
 * ad and its placement, then calls bindAd, which picks a two- or three-line geometry, styles the
 * texts from Theme paints, sets every child's layout params and registers the views with the ad.
 * onLayout repeats bindAd when the layout changes, and onDraw paints a drawable, the
 * call-to-action pill and an optional divider from positions that bindAd stored in fields.
 */
package ads3;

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

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import app.ads7.AdItem;
import app.ads7.NativeAdManager;

import java.util.Arrays;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.v_2;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;

public class NativeAdView2 extends FrameLayout {
    /**
     * Taken from placement.getId() in setDialog; onDraw draws nothing while it is 0.
     */
    private long dialogId;
    private TextView titleView;
    private TextView descView;
    private TextView ctaView;
    private ImageView iconView;
    private MediaView mediaView;
    private ImageView closeView;
    private AdOptionsView adOptionsView;

    /**
     * Filled from a user object built from the ad title, then shown in iconView.
     */
    private AvatarDrawable avatarDrawable = new AvatarDrawable();
    private int ctaTop;
    private int cardTop;
    private int iconTop;
    private int descTop;
    private int titleTop;
    public boolean drawDivider;
    private int cardSide;
    private int iconLeft;
    private int cardSize;
    private int ctaWidth;
    private int ctaPadding;
    private int paintIndex;
    /**
     * Used for RTL icon placement and the LTR pill position; it holds AndroidUtilities.dialogWith,
     * or the measured width when that is 0.
     */
    private int viewWidth;
    private int descEndMargin;
    private int descStartMargin;
    private int titleEndMargin;
    private int titleStartMargin;
    private boolean hasCallToAction;
    private CardView cardView;
    private NativeAd nativeAd;
    private FrameLayout mediaContainer;
    /**
     * Reused on every draw so onDraw allocates no rectangle.
     */
    private RectF ctaRect = new RectF();
    /**
     * Copied from placement.isMuted(); it chooses Theme.A0 over Theme.y0 as the pill paint.
     */
    private boolean pillHighlighted;

    private AdPlacement placement;

    public NativeAdView2(DialogsActivity fragment, Context context) {
        super(context);
        // FrameLayout skips onDraw unless this flag is cleared, and onDraw is where the pill and
        // divider are painted.
        setWillNotDraw(false);
        Theme.b1(context);

        mediaContainer = new FrameLayout(context);
        addView(mediaContainer, LayoutHelper.e(-1, -1));

        // The card holds iconView and mediaView stacked at full size; bindAd shows one, hides the
        // other and sets the card's corner radius.
        cardView = new CardView(context);
        cardView.setCardElevation(0);
        mediaContainer.addView(cardView);

        iconView = new ImageView(context);
        cardView.addView(iconView, LayoutHelper.e(-1, -1));

        mediaView = new MediaView(context);
        cardView.addView(mediaView, LayoutHelper.e(-1, -1));

        titleView = new TextView(context);
        titleView.setTag(2);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        mediaContainer.addView(titleView);

        descView = new TextView(context);
        descView.setTag(6);
        descView.setLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        mediaContainer.addView(descView);

        ctaView = new TextView(context);
        ctaView.setTag(7);
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        mediaContainer.addView(ctaView);

        adOptionsView = new AdOptionsView(context);
        mediaContainer.addView(adOptionsView);

        closeView = new ImageView(context);
        closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden until bindAd finds placement.isShowCloseIcon() true.
        closeView.setVisibility(View.GONE);
        closeView.setImageDrawable(Theme.F1);
        mediaContainer.addView(closeView,
                LayoutHelper.g(14, 14, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT)));
        // A tap reports the placement to NativeAdManager with a false load state; without a
        // placement the tap does nothing.
        closeView.setOnClickListener(v -> {
            if (placement != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(placement, false);
            }
        });
    }

    public void bindAd() {
        try {
            // Called before setDialog has supplied an ad and placement, this returns without
            // touching any child.
            if (nativeAd == null || mediaContainer == null || placement == null) return;

            int idx = 1;
            paintIndex = idx;

            // These Theme paint arrays are static, so the sizes and colour set here stay on those
            // shared paints for any other code that reads them.
            Theme.D0[idx].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[idx].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[idx].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[idx].setTextSize(AndroidUtilities.dp(15));

            Theme.H0[idx].linkColor = Theme.Y1(Theme.x9);
            Theme.H0[idx].setColor(Theme.H0[idx].linkColor);
            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            viewWidth = AndroidUtilities.dialogWith;
            if (viewWidth == 0) {
                viewWidth = getMeasuredWidth();
            }

            // The three-line layout uses a 56 dp card instead of 52 dp and its own offset for each
            // element, to fit the 76 dp row height that onMeasure sets in place of 70 dp.
            if (SharedConfig.useThreeLinesLayout) {
                cardTop = AndroidUtilities.dp(11);
                ctaTop = AndroidUtilities.dp(45);
                titleTop = AndroidUtilities.dp(10);
                // The title's start margin leaves room for the drawable that onDraw draws at
                // iconLeft, iconTop, because that drawable's intrinsic width is added.
                titleStartMargin = AndroidUtilities.dp(82) + Theme.G1.getIntrinsicWidth();
                titleEndMargin = AndroidUtilities.dp(42);
                descTop = AndroidUtilities.dp(32);
                descStartMargin = AndroidUtilities.dp(78);
                descEndMargin = AndroidUtilities.dp(16);
                iconTop = AndroidUtilities.dp(16);
                if (!LocaleController.isRTL) {
                    iconLeft = AndroidUtilities.dp(78);
                } else {
                    // In RTL the drawable is mirrored. With viewWidth 1080, dp(78) = 234 at
                    // density 3 and an intrinsic width of 30, iconLeft is 816.
                    iconLeft = viewWidth - AndroidUtilities.dp(78) - Theme.G1.getIntrinsicWidth();
                }
                cardSize = AndroidUtilities.dp(56);
            } else {
                cardTop = AndroidUtilities.dp(9);
                ctaTop = AndroidUtilities.dp(41);
                titleTop = AndroidUtilities.dp(14);
                titleStartMargin = AndroidUtilities.dp(80) + Theme.G1.getIntrinsicWidth();
                titleEndMargin = AndroidUtilities.dp(42);
                descTop = AndroidUtilities.dp(39);
                descStartMargin = AndroidUtilities.dp(76);
                descEndMargin = AndroidUtilities.dp(22);
                iconTop = AndroidUtilities.dp(20);
                if (!LocaleController.isRTL) {
                    iconLeft = AndroidUtilities.dp(76);
                } else {
                    iconLeft = viewWidth - AndroidUtilities.dp(76) - Theme.G1.getIntrinsicWidth();
                }
                cardSize = AndroidUtilities.dp(52);
            }
            cardSide = AndroidUtilities.dp(10);

            ctaPadding = AndroidUtilities.dp(24);

            TextPaint titlePaint = Theme.D0[paintIndex];
            TextPaint descPaint = Theme.H0[paintIndex];
            Paint ctaPaint = Theme.N0;

            // The description may wrap to two lines only in the three-line layout.
            if (SharedConfig.useThreeLinesLayout) {
                descView.setMaxLines(2);
                descView.setSingleLine(false);
            } else {
                descView.setMaxLines(1);
                descView.setSingleLine(true);
            }

            pillHighlighted = placement.isMuted();

            String title = nativeAd.getTitle();
            String description = nativeAd.getDescription();
            String callToAction = nativeAd.getCallToAction();

            // Each text is set in its own try, so a failure on one still lets the others and the
            // rest of bindAd run.
            try {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextColor(titlePaint.getColor());
                    // Paint sizes are in pixels while this unit is dip, so dividing by density
                    // converts them; dp(16) at density 2 is 32 px, which gives 16 dip.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titlePaint.getTextSize() / AndroidUtilities.density);
                    titleView.setTypeface(titlePaint.getTypeface());
                    titleView.setText(title);
                } else {
                    titleView.setText("");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(description)) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descPaint.getTextSize() / AndroidUtilities.density);
                    descView.setTypeface(descPaint.getTypeface());
                    descView.setTextColor(descPaint.getColor());
                    descView.setText(description);
                } else {
                    descView.setText("");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(callToAction)) {
                    // The measured width, rounded up and never below dp(12), sizes the pill drawn
                    // in onDraw.
                    ctaWidth = (int) Math.ceil(ctaPaint.measureText(callToAction));
                    ctaWidth = Math.max(AndroidUtilities.dp(12), ctaWidth);
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ctaPaint.getTextSize() / AndroidUtilities.density);
                    ctaView.setTypeface(ctaPaint.getTypeface());
                    ctaView.setTextColor(ctaPaint.getColor());
                    ctaView.setText(callToAction);
                    hasCallToAction = true;
                    // The description's end margin then clears the pill. At density 1, a 60 px
                    // label gives 60 + 24 + 16 = 100 px.
                    descEndMargin = ctaWidth + ctaPadding + AndroidUtilities.dp(16);
                } else {
                    // With no call to action, hasCallToAction set to false stops onDraw from
                    // drawing the pill, and descEndMargin keeps the dp(16) or dp(22) set above.
                    ctaWidth = 0;
                    hasCallToAction = false;
                    ctaView.setText("");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if (!SharedPreferencesManager.getDefaultInstance().isRoundAvatar()) {
                // A quarter of the card size gives a rounded square and half gives a circle; a 56
                // dp card gets a 14 or 28 dp radius.
                cardView.setRadius((float) cardSize / 4);
            } else {
                cardView.setRadius((float) cardSize / 2);
            }

            // A placeholder user named after the ad title, with id 0, feeds the avatar drawable.
            TLRPC.rD user = new TLRPC.NA();
            user.first_name = title;
            user.last_name = "";
            user.id = 0;

            avatarDrawable.G(user);
            iconView.setImageDrawable(avatarDrawable);

            // With an icon, the avatar ImageView is shown and the MediaView hidden; otherwise the
            // MediaView takes its place.
            if (nativeAd.hasIcon()) {
                iconView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
            }

            if (placement.isShowCloseIcon()) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }

            // For RTL the gravity flips and the start and end margins trade argument positions, so
            // each view is mirrored across the row.
            cardView.setLayoutParams(LayoutHelper.h(cardSize, cardSize, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : cardSide, cardTop, LocaleController.isRTL ? cardSide : 0, 0));
            titleView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? titleEndMargin : titleStartMargin, titleTop, LocaleController.isRTL ? titleStartMargin : titleEndMargin, 0));
            adOptionsView.setLayoutParams(LayoutHelper.h(AndroidUtilities.dp(20), AndroidUtilities.dp(20), (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? AndroidUtilities.dp(14) : 0, AndroidUtilities.dp(8), LocaleController.isRTL ? 0 : AndroidUtilities.dp(14), 0));
            descView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? descEndMargin : descStartMargin, descTop, LocaleController.isRTL ? descStartMargin : descEndMargin, 0));
            ctaView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? ctaPadding : 0, ctaTop, LocaleController.isRTL ? 0 : ctaPadding, 0));

            View[] clickableViews = {titleView, descView, ctaView};
            // Registration comes last, after every child has its content and params; title,
            // description and call to action are passed as the clickable views.
            nativeAd.registerViewForInteraction(mediaContainer, mediaView, iconView, adOptionsView, Arrays.asList(clickableViews));
        } catch (Exception e) {
            // Any other failure while binding is recorded to Crashlytics instead of crashing the
            // list.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDialog has supplied a nonzero id.
        if (dialogId == 0) {
            return;
        }

        v_2.B(Theme.G1, iconLeft, iconTop);
        Theme.G1.draw(canvas);

        if (hasCallToAction) {
            int left;
            if (LocaleController.isRTL) {
                left = AndroidUtilities.dp(12);
            } else {
                left = viewWidth - ctaWidth - AndroidUtilities.dp(36);
            }
            // The pill is ctaWidth + dp(24) wide and 28 dp tall around ctaTop. In LTR its right
            // edge lands at viewWidth - dp(12), which mirrors the RTL left edge of dp(12).
            ctaRect.set(left, ctaTop - AndroidUtilities.dp(4), left + ctaWidth + AndroidUtilities.dp(24), ctaTop + AndroidUtilities.dp(24));
            canvas.drawRoundRect(ctaRect, AndroidUtilities.density * 20, AndroidUtilities.density * 20, pillHighlighted ? Theme.A0 : Theme.y0);
        }

        // The divider runs along the last pixel row, which onMeasure adds when drawDivider is set,
        // and leaves out the leftBaseline inset on the start side.
        if (drawDivider) {
            if (LocaleController.isRTL) {
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, Theme.m0);
            } else {
                canvas.drawLine(AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebinding on a layout change recomputes the width-based positions; it runs before
        // super.onLayout so the new child params apply in this same pass.
        if (changed) {
            bindAd();
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent exactly and the height is fixed; for example, a three-line
        // row with a divider is 76 dp plus 1 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (drawDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setDialog(AdItem item) {
        // Items without a Bigo native ad are ignored, leaving the previous binding in place.
        if (item == null || item.getBigoNativeAd() == null) return;
        this.placement = item.getModel();
        this.dialogId = placement.getId();
        this.nativeAd = item.getBigoNativeAd();
        // An expired ad is passed to NativeAdManager.onAdImpression and is not bound.
        if (nativeAd.isExpired()) {
            NativeAdManager.getInstance().onAdImpression(placement);
            return;
        }
        bindAd();
    }

}

/*
 * A fixed-height list row that renders a Yandex native ad styled like a dialog row. setDialog()
 * takes the model and native ad from an AdItem and calls updateAd(). updateAd() copies text assets
 * into child TextViews using sizes and colours from shared Theme paints, computes pixel offsets,
 * sets each child's layout params with RTL mirroring, and binds the views to the ad through
 * NativeAdViewBinder. onLayout() reruns updateAd() when the bounds change, because several offsets
 * depend on the row width. onDraw() paints Theme.G1, a rounded pill behind the call-to-action
 * text, and an optional bottom divider.
 */
package app.ads12;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;
import com.yandex.mobile.ads.nativeads.NativeAdWarning;

import app.ads7.AdItem;
import app.ads7.NativeAdManager;

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.v_2;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

public class NativeAdCell extends FrameLayout {
    private AvatarDrawable avatarDrawable = new AvatarDrawable();
    /**
     * Index into the Theme paint arrays; updateAd sets it to 1 before reading them.
     */
    private int paintIndex;
    /**
     * Row width in pixels, taken from AndroidUtilities.dialogWith when that is nonzero, else the
     * measured width. The RTL icon position and the CTA pill both derive from it.
     */
    private int width;
    public boolean showDivider;
    private boolean highlighted;
    /**
     * True only if the last updateAd found non-empty call-to-action text; onDraw paints the pill
     * only then.
     */
    private boolean hasCallToAction;
    private int cardTop;
    private int cardSize;
    private int ctaTop;
    /**
     * Measured call-to-action text width in pixels, at least dp(12), or 0 when there is no such
     * text.
     */
    private int ctaWidth;
    private int ctaInset;
    private int cardMargin;
    private int sideOffset;
    private int titleTop;
    private int textStartOffset;
    private int textEndOffset;
    private int domainTop;
    private int iconLeft;
    private int iconTop;
    /**
     * End-side offset for the domain and sponsored lines. It is dp(16), widened to clear the
     * call-to-action when one exists.
     */
    private int sideMargin;
    private RectF ctaRect = new RectF();
    private AdPlacement model;

    //ads views
    private NativeAdView adView;
    private TextView titleView;
    private TextView domainView;
    private TextView sponsoredView;
    private TextView warningView;
    private ImageView feedbackView;
    private TextView ctaView;
    private ImageView iconView;
    private MediaView mediaView;
    private CardView cardView;
    private ImageView hideButton;

    /**
     * The model id copied in setDialog. It stays 0 until then, which onDraw treats as nothing to
     * draw.
     */
    private long dialogId;
    private NativeAd nativeAd;

    public NativeAdCell(DialogsActivity parent, Context context) {
        super(context);

        setWillNotDraw(false);
        Theme.b1(context);

        // Every asset view is added under adView, the root later handed to
        // NativeAdViewBinder.Builder.
        adView = new NativeAdView(context);
        addView(adView, LayoutHelper.e(-1, -1));

        // The card holds the icon and media views in the same bounds; its corner radius is set in
        // updateAd.
        cardView = new CardView(context);
        cardView.setCardElevation(0f);
        adView.addView(cardView);

        iconView = new ImageView(context);
        cardView.addView(iconView, LayoutHelper.e(-1, -1));

        mediaView = new MediaView(context);
        cardView.addView(mediaView, LayoutHelper.e(-1, -1));

        titleView = new TextView(context);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        adView.addView(titleView);

        domainView = new TextView(context);
        domainView.setLines(1);
        domainView.setMaxLines(1);
        domainView.setEllipsize(TextUtils.TruncateAt.END);
        domainView.setSingleLine(true);
        adView.addView(domainView);

        sponsoredView = new TextView(context);
        sponsoredView.setLines(1);
        sponsoredView.setMaxLines(1);
        sponsoredView.setEllipsize(TextUtils.TruncateAt.END);
        sponsoredView.setSingleLine(true);
        adView.addView(sponsoredView);

        warningView = new TextView(context);
        warningView.setLines(1);
        warningView.setMaxLines(1);
        warningView.setEllipsize(TextUtils.TruncateAt.END);
        warningView.setSingleLine(true);
        adView.addView(warningView);

        ctaView = new TextView(context);
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        adView.addView(ctaView);

        feedbackView = new ImageView(context);
        adView.addView(feedbackView);

        hideButton = new ImageView(context);
        hideButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden until updateAd sees model.isShowCloseIcon().
        hideButton.setVisibility(GONE);
        hideButton.setImageDrawable(Theme.F1);
        adView.addView(hideButton, LayoutHelper.g(14, 14, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));

        hideButton.setOnClickListener(view -> {
            // Before setDialog there is no model, so the click does nothing. Afterwards it reports
            // the model with false to the NativeAdManager singleton.
            if (model != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(model, false);
            }
        });
    }

    public void updateAd() {
        try {
            // onLayout can call this before setDialog; with no ad or model it returns without
            // changing anything.
            if (nativeAd == null || adView == null || model == null) {
                return;
            }
            paintIndex = 1;

            // These calls change the shared Theme objects themselves. Their sizes, typefaces and
            // colours are then copied into this cell's views.
            Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.H0[1].setColor(Theme.H0[1].linkColor = Theme.Y1(Theme.x9));
            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            // Before the first measure getMeasuredWidth() is 0, so width-based values such as the
            // RTL iconLeft are recomputed when onLayout runs.
            width = AndroidUtilities.dialogWith != 0 ? AndroidUtilities.dialogWith : getMeasuredWidth();
            cardTop = AndroidUtilities.dp(11);
            ctaTop = AndroidUtilities.dp(45);
            titleTop = AndroidUtilities.dp(10);
            // The title starts dp(4) past the right edge of Theme.G1, which runs from dp(78) to
            // dp(78) plus its intrinsic width.
            textStartOffset = AndroidUtilities.dp(82) + Theme.G1.getIntrinsicWidth();
            textEndOffset = AndroidUtilities.dp(48);
            domainTop = AndroidUtilities.dp(32);
            sideOffset = AndroidUtilities.dp(78);
            sideMargin = AndroidUtilities.dp(16);
            iconTop = AndroidUtilities.dp(16);
            if (!LocaleController.isRTL) {
                iconLeft = AndroidUtilities.dp(78);
            } else {
                // Mirrors the LTR position. Example: width 1080 at density 3 with an intrinsic
                // width of 48 gives 1080 − 234 − 48 = 798.
                iconLeft = width - AndroidUtilities.dp(78) - Theme.G1.getIntrinsicWidth();
            }
            cardSize = AndroidUtilities.dp(56);
            cardMargin = AndroidUtilities.dp(10);
            ctaInset = AndroidUtilities.dp(24);

            final TextPaint paint = Theme.D0[paintIndex];
            final TextPaint paint2 = Theme.H0[paintIndex];
            final Paint messagePaint = Theme.N0;

            // The model's muted state picks the pill paint in onDraw: Theme.A0 when true, Theme.y0
            // otherwise.
            highlighted = model.isMuted();

            final String title = nativeAd.getAdAssets().getTitle();
            final String domain = nativeAd.getAdAssets().getDomain();
            final String sponsored = nativeAd.getAdAssets().getSponsored();
            final NativeAdWarning warningTxt = nativeAd.getAdAssets().getWarning();
            final String cta = nativeAd.getAdAssets().getCallToAction();

            // Each asset gets its own try, so one failing asset is logged to Crashlytics without
            // skipping the rest. An empty asset leaves that view's text as it was.
            try {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextColor(paint.getColor());
                    // The paint size is in pixels, so dividing by density turns it back into dip.
                    // Example: dp(16) at density 2 is 32 px, which becomes 16 dip.
                    titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, paint.getTextSize() / AndroidUtilities.density);
                    titleView.setTypeface(paint.getTypeface());
                    titleView.setText(title);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(domain)) {
                    domainView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, paint2.getTextSize() / AndroidUtilities.density);
                    domainView.setTypeface(paint2.getTypeface());
                    domainView.setTextColor(paint2.getColor());
                    domainView.setText(domain);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(sponsored)) {
                    // Sponsored and warning text use a fixed 14 dip, not a Theme paint size.
                    sponsoredView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, AndroidUtilities.dp(14) / AndroidUtilities.density);
                    sponsoredView.setTypeface(paint2.getTypeface());
                    sponsoredView.setTextColor(paint2.getColor());
                    sponsoredView.setText(sponsored);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (warningTxt != null && !TextUtils.isEmpty(warningTxt.getValue())) {
                    warningView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, AndroidUtilities.dp(14) / AndroidUtilities.density);
                    warningView.setTypeface(paint2.getTypeface());
                    warningView.setTextColor(paint2.getColor());
                    warningView.setText(warningTxt.getValue());
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(cta)) {
                    // Example at density 2: text measuring 101.3 px gives ctaWidth 102, above the
                    // 24 px floor.
                    ctaWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(messagePaint.measureText(cta)));
                    ctaView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, messagePaint.getTextSize() / AndroidUtilities.density);
                    ctaView.setTypeface(messagePaint.getTypeface());
                    ctaView.setTextColor(messagePaint.getColor());
                    ctaView.setText(cta);
                    hasCallToAction = true;
                    // With that example, sideMargin becomes 102 + 48 + 32 = 182 px. It was reset
                    // to dp(16) earlier in this call, so it does not grow across calls.
                    sideMargin = ctaWidth + ctaInset + AndroidUtilities.dp(16);
                } else {
                    hasCallToAction = false;
                    ctaWidth = 0;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if(!SharedPreferencesManager.getDefaultInstance().getRoundAvatar()){
                // Example with a 112 px card (dp(56) at density 2): radius 28 gives rounded
                // corners, while 56 in the other branch gives a circle.
                cardView.setRadius(cardSize / 4.0F);
            }else{
                cardView.setRadius(cardSize / 2.0F);
            }

            // A placeholder user carrying the ad title as first_name and id 0 is passed to
            // avatarDrawable.
            TLRPC.rD user = new TLRPC.NA();
            user.first_name = title;
            user.last_name = "";
            user.id = 0;
            avatarDrawable.G(user);

            // The avatar is set first and replaced only if the ad supplies an icon drawable.
            iconView.setImageDrawable(avatarDrawable);
            boolean isMedia = false;

            try {
                if (nativeAd.getAdAssets().getIcon() != null && nativeAd.getAdAssets().getIcon().getDrawable() != null) {
                    iconView.setImageDrawable(nativeAd.getAdAssets().getIcon().getDrawable());
                    isMedia = true;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if (model.isShowCloseIcon()) {
                hideButton.setVisibility(View.VISIBLE);
            } else {
                hideButton.setVisibility(View.GONE);
            }

            // In RTL the gravity side flips and the values in the two side-margin argument
            // positions swap, mirroring the LTR layout.
            cardView.setLayoutParams(LayoutHelper.h(cardSize, cardSize, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : cardMargin, cardTop, LocaleController.isRTL ? cardMargin : 0, 0));
            titleView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? textEndOffset : textStartOffset, titleTop, LocaleController.isRTL ? textStartOffset : textEndOffset, 0));
            feedbackView.setLayoutParams(LayoutHelper.h(AndroidUtilities.dp(25), AndroidUtilities.dp(25), (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? AndroidUtilities.dp(14) : 0, AndroidUtilities.dp(8), LocaleController.isRTL ? 0 : AndroidUtilities.dp(14), 0));
            domainView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? sideMargin : sideOffset, domainTop, LocaleController.isRTL ? sideOffset : sideMargin, 0));
            sponsoredView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? sideMargin : sideOffset, domainTop + AndroidUtilities.dp(20), LocaleController.isRTL ? sideOffset : sideMargin, 0));
            warningView.setLayoutParams(LayoutHelper.h(1, 1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? sideMargin : sideOffset, domainTop + AndroidUtilities.dp(20), LocaleController.isRTL ? sideOffset : sideMargin, 0));
            // The call-to-action sits on the end side with ctaInset (dp(24)) as its outer value;
            // onDraw sizes the pill around this spot.
            ctaView.setLayoutParams(LayoutHelper.h(-2, -2, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? ctaInset : 0, ctaTop, LocaleController.isRTL ? 0 : ctaInset, 0));

            // All eight asset views are registered, then handed to the ad after their layout
            // params are set.
            final NativeAdViewBinder binder = new NativeAdViewBinder.Builder(adView)
                    .setCallToActionView(ctaView)
                    .setDomainView(domainView)
                    .setFeedbackView(feedbackView)
                    .setIconView(iconView)
                    .setMediaView(mediaView)
                    .setSponsoredView(sponsoredView)
                    .setTitleView(titleView)
                    .setWarningView(warningView)
                    .build();

            nativeAd.bindNativeAd(binder);

            // isMedia is true only when an icon drawable was found; the media view is hidden then
            // and shown otherwise.
            if (isMedia) {
                mediaView.setVisibility(GONE);
            } else {
                mediaView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // Any other failure, including in binding, is logged to Crashlytics and leaves the row
            // partly updated.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDialog has stored a nonzero id.
        if (dialogId == 0) {
            return;
        }
        // In LTR the pill spans from width − ctaWidth − dp(36) to width − dp(12): dp(12) wider on
        // each side than the text ending dp(24) from the edge. In RTL it starts dp(12) from the
        // left edge.
        int leftView = LocaleController.isRTL ? AndroidUtilities.dp(12) : width - ctaWidth - AndroidUtilities.dp(36);

        // v_2.B receives Theme.G1 with iconLeft and iconTop from updateAd before G1 is drawn, so
        // those fields must be current.
        v_2.B(Theme.G1, iconLeft, iconTop);
        Theme.G1.draw(canvas);

        if (hasCallToAction) {
            ctaRect.set(leftView, ctaTop - AndroidUtilities.dp(4), leftView + ctaWidth + AndroidUtilities.dp(24), ctaTop + AndroidUtilities.dp(24));
            // The pill runs from dp(4) above ctaTop to dp(24) below it, with a corner radius of 20
            // dp in pixels.
            canvas.drawRoundRect(ctaRect, AndroidUtilities.density * 20, AndroidUtilities.density * 20, highlighted ? Theme.A0 : Theme.y0);
        }

        // The line uses the bottom pixel row, which onMeasure adds only when showDivider is set.
        // It is inset by leftBaseline dp on the start side.
        if (showDivider) {
            if (LocaleController.isRTL) {
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, Theme.m0);
            } else {
                canvas.drawLine(AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // Runs only when the bounds changed, and before super lays out the children with the
            // params updateAd sets.
            updateAd();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent exactly and height is fixed. Example at density 2: 152 px, or
        // 153 px with a divider.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(76) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setDialog(final AdItem item) {
        // A null item, or an item without a Yandex native ad, leaves the current content
        // unchanged.
        if (item == null || item.getYandexNativeAd() == null) {
            return;
        }
        this.model = item.getModel();
        dialogId = model.getId();
        nativeAd = item.getYandexNativeAd();
        updateAd();
    }
}

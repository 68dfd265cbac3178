/*
 * Builds a fixed-height list row that shows a native ad laid out like a chat-list entry: a rounded
 * card holding an icon or media view, a one-line title, a body, a call-to-action button and a
 * small options area. setNativeAd stores the ad's model, its id and its MAX native ad view, and
 * nothing is drawn until that id is non-zero. On each changed layout, onLayout calls updateViews.
 * updateViews reads the ad view's title, body and button text to set visibility and styling,
 * computes margins for the two- or three-line layout in either text direction, and assigns each
 * child's layout params. onDraw then uses the fields updateViews left behind to paint the Theme.G1
 * drawable, a rounded background behind the button and an optional divider.
 */
package ads2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import app.ads7.AdItem;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.BaseCell;
import org.telegram.ui.Components.LayoutHelper;

public class NativeAdItemView extends FrameLayout {

    /**
     * Set only by setNativeAd; updateViews returns early while it is null.
     */
    private AdPlacement adModel;
    /**
     * Index into the Theme paint arrays; updateViews sets it to 1, matching the entries it resizes
     * just before.
     */
    private int textStyleIndex;
    private int iconSize;
    private int iconMargin;
    private int topMargin;
    private int ctaTopMargin;
    private int titleTopMargin;
    private int titleStart;
    private int titleEnd;
    private int bodyTopMargin;
    private int bodyStart;
    private int bodyEnd;
    private int ctaPadding;
    private boolean hasCta;
    public boolean showDivider;
    /**
     * Row width used for right-to-left positions and the button background; it falls back to the
     * measured width when AndroidUtilities.dialogWith is 0.
     */
    private int contentWidth;
    private boolean ctaAccent;
    /**
     * Position where onDraw places Theme.G1; it is recomputed in updateViews for each layout mode
     * and text direction.
     */
    private int iconX;
    private int iconY;
    /**
     * Reused on every draw, so onDraw allocates no rectangle.
     */
    private RectF ctaRect = new RectF();
    private int ctaWidth;
    /**
     * Copied from the ad model's id; onDraw draws nothing while it is 0.
     */
    private long dialogId;

    private FrameLayout root;
    private ImageView iconView;
    private CardView iconCard;
    private FrameLayout mediaContainer;
    private TextView titleView;
    private TextView bodyView;
    private Button ctaButton;
    private FrameLayout optionsContainer;

    private MaxNativeAdView nativeAdView;

    public NativeAdItemView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so without this the icon, button background and
        // divider would never be painted.
        setWillNotDraw(false);
        Theme.b1(context);
        root = new FrameLayout(context);
        addView(root, LayoutHelper.e(-1, -1.0f));

        iconCard = new CardView(context);
        iconCard.setCardElevation(0);
        root.addView(iconCard);

        // The icon view and the media container share the card and fill it; updateViews shows one
        // of them based on the ad subtype.
        iconView = new ImageView(context);
        iconView.setId(R.id.icon_image_view);
        iconView.setVisibility(View.GONE);
        iconCard.addView(iconView, LayoutHelper.e(-1, -1.0f));

        mediaContainer = new FrameLayout(context);
        mediaContainer.setId(R.id.media_view_container);
        iconCard.addView(mediaContainer, LayoutHelper.e(-1, -1.0f));


        // Children are added here without sizing; updateViews assigns their real layout params
        // once margins are known.
        titleView = new TextView(context);
        titleView.setId(R.id.title_text_view);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(titleView);

        bodyView = new TextView(context);
        bodyView.setId(R.id.body_text_view);
        bodyView.setLines(1);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(bodyView);

        // The button's own background is transparent because onDraw paints a rounded shape behind
        // it.
        ctaButton = new Button(context);
        ctaButton.setId(R.id.cta_button);
        ctaButton.setBackgroundColor(Color.TRANSPARENT);
        ctaButton.setPadding(0, 0, 0, 0);
        ctaButton.setLines(1);
        ctaButton.setMaxLines(1);
        ctaButton.setSingleLine(true);
        root.addView(ctaButton);
        optionsContainer = new FrameLayout(context);
        optionsContainer.setId(R.id.options_view);
        root.addView(optionsContainer);
    }

    /**
     * Runs only when the ad view, root and model are all set. Any exception is recorded to
     * Crashlytics instead of being thrown, so a bad ad leaves the row partly styled rather than
     * crashing layout.
     */
    public void updateViews() {

        try {
            if (nativeAdView == null || root == null || adModel == null) return;
            int typeIndex = SharedConfig.PASSCODE_TYPE_PIN;

            // Resizes the index-1 entries of the shared Theme arrays; textStyleIndex 1 below
            // selects exactly these entries for the title and body paints.
            Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
            // The chained assignment stores Theme.Y1(Theme.x9) as linkColor and then passes the
            // same value to setColor.
            Theme.H0[1].setColor(Theme.H0[1].linkColor = Theme.Y1(Theme.x9));
            textStyleIndex = 1;
            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            contentWidth = AndroidUtilities.dialogWith == 0 ? getMeasuredWidth() : AndroidUtilities.dialogWith;
            if (SharedConfig.useThreeLinesLayout) {
                topMargin = AndroidUtilities.dp(11);
                ctaTopMargin = AndroidUtilities.dp(45);

                titleTopMargin = AndroidUtilities.dp(10);
                // The title starts 4 dp past the right edge of Theme.G1: the drawable spans dp(78)
                // plus its intrinsic width, and the title begins at dp(82) plus that width.
                titleStart = AndroidUtilities.dp(82) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(42);

                bodyTopMargin = AndroidUtilities.dp(32);
                bodyStart = AndroidUtilities.dp(78);
                bodyEnd = AndroidUtilities.dp(16);

                iconY = AndroidUtilities.dp(16);
                if (!LocaleController.isRTL) {
                    iconX = AndroidUtilities.dp(78);
                } else {
                    // Mirrors the left-to-right offset from the right side of contentWidth so the
                    // drawable stays the same distance from the start edge.
                    iconX = contentWidth - AndroidUtilities.dp(78) - Theme.G1.getIntrinsicWidth();
                }
                iconSize = AndroidUtilities.dp(56);
            } else {
                topMargin = AndroidUtilities.dp(9);
                ctaTopMargin = AndroidUtilities.dp(41);

                titleTopMargin = AndroidUtilities.dp(14);
                // The two-line layout keeps the same 4 dp gap, with the drawable at dp(76) and the
                // title at dp(80) plus the drawable width.
                titleStart = AndroidUtilities.dp(80) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(42);

                bodyTopMargin = AndroidUtilities.dp(39);
                bodyStart = AndroidUtilities.dp(76);
                bodyEnd = AndroidUtilities.dp(22);

                iconY = AndroidUtilities.dp(20);
                if (!LocaleController.isRTL) {
                    iconX = AndroidUtilities.dp(76);
                } else {
                    iconX = contentWidth - AndroidUtilities.dp(76) - Theme.G1.getIntrinsicWidth();
                }
                iconSize = AndroidUtilities.dp(52);
            }
            iconMargin = AndroidUtilities.dp(10);
            ctaPadding = AndroidUtilities.dp(24);
            Paint titlePaint = Theme.D0[textStyleIndex];
            Paint bodyPaint = Theme.H0[textStyleIndex];
            Paint ctaPaint = Theme.N0;
            // The three-line layout gives the body up to two lines; otherwise it is forced back to
            // a single line.
            if (SharedConfig.useThreeLinesLayout) {
                bodyView.setMaxLines(2);
                bodyView.setSingleLine(false);
            } else {
                bodyView.setMaxLines(1);
                bodyView.setSingleLine(true);
            }

            // Picks which theme paint onDraw uses for the button background.
            ctaAccent = adModel.isMuted();
            // Each text view is styled in its own try block, so a failure reading one ad field
            // does not stop the others from being set up.
            try {
                if (nativeAdView.getTitleTextView() != null && !TextUtils.isEmpty(nativeAdView.getTitleTextView().getText())) {
                    // Unit 1 is dip, so the paint's pixel size is converted back: a 32-pixel paint
                    // at density 2.0 becomes 16 dip.
                    titleView.setTextSize(1, titlePaint.getTextSize() / AndroidUtilities.density);
                    titleView.setTypeface(titlePaint.getTypeface());
                    titleView.setTextColor(titlePaint.getColor());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (nativeAdView.getBodyTextView() != null && !TextUtils.isEmpty(nativeAdView.getBodyTextView().getText())) {
                    bodyView.setTextSize(1, bodyPaint.getTextSize() / AndroidUtilities.density);
                    bodyView.setTypeface(bodyPaint.getTypeface());
                    bodyView.setTextColor(bodyPaint.getColor());
                    bodyView.setVisibility(View.VISIBLE);
                } else {
                    bodyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (nativeAdView.getCallToActionButton() != null && !TextUtils.isEmpty(nativeAdView.getCallToActionButton().getText())) {
                    // Rounds the measured text width up and keeps at least dp(12); a label
                    // measuring 40.3 pixels gives 41.
                    ctaWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(ctaPaint.measureText(nativeAdView.getCallToActionButton().getText().toString())));

                    ctaButton.setTextSize(1, ctaPaint.getTextSize() / AndroidUtilities.density);
                    ctaButton.setTypeface(ctaPaint.getTypeface());
                    ctaButton.setTextColor(ctaPaint.getColor());

                    // hasCta tells onDraw whether to paint the rounded button background.
                    hasCta = true;
                    // keep the body text clear of the call-to-action button
                    bodyEnd = ctaWidth + ctaPadding + AndroidUtilities.dp(16);
                } else {
                    // Without a button, bodyEnd keeps the layout-mode value set above and the
                    // button gets width 0.
                    hasCta = false;
                    ctaWidth = 0;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);

            }
            if (!SharedPreferencesManager.getDefaultInstance().getRoundAvatar()) {
                // With iconSize dp(56), the radius is 14 dp here for rounded corners, or 28 dp
                // below for a full circle.
                iconCard.setRadius(iconSize / 4f);
            } else {
                iconCard.setRadius(iconSize / 2f);
            }

            // Subtype 0 shows the static icon and 1 shows the media container; any other value
            // leaves both visibilities unchanged.
            if (adModel.getSubtype() == 0) {
                iconView.setVisibility(VISIBLE);
                mediaContainer.setVisibility(GONE);
            } else if (adModel.getSubtype() == 1) {
                iconView.setVisibility(GONE);
                mediaContainer.setVisibility(VISIBLE);
            }

            // In right-to-left order the card sits on the right and iconMargin moves from the left
            // margin to the right margin.
            iconCard.setLayoutParams(LayoutHelper.h(iconSize, iconSize, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), LocaleController.isRTL ? 0 : iconMargin, topMargin, LocaleController.isRTL ? iconMargin : 0, 0));

            titleView.setLayoutParams(LayoutHelper.h(-2, -2.0f, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), LocaleController.isRTL ? titleEnd : titleStart, titleTopMargin, LocaleController.isRTL ? titleStart : titleEnd, 0));
            // The 20 by 20 dp options area goes in the top corner opposite the start edge, 14 dp
            // from the side.
            optionsContainer.setLayoutParams(LayoutHelper.h(AndroidUtilities.dp(20), AndroidUtilities.dp(20), Gravity.TOP | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT), LocaleController.isRTL ? AndroidUtilities.dp(14) : 0, AndroidUtilities.dp(8), LocaleController.isRTL ? 0 : AndroidUtilities.dp(14), 0));

            bodyView.setLayoutParams(LayoutHelper.h(-2, -2.0f, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), LocaleController.isRTL ? bodyEnd : bodyStart, bodyTopMargin, LocaleController.isRTL ? bodyStart : bodyEnd, 0));

            // The button sits ctaPadding (24 dp) in from the end edge at ctaTopMargin, 22 dp high
            // and exactly as wide as its measured text.
            ctaButton.setLayoutParams(LayoutHelper.h(ctaWidth, AndroidUtilities.dp(22), Gravity.TOP | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT), LocaleController.isRTL ? ctaPadding : 0, ctaTopMargin, LocaleController.isRTL ? 0 : ctaPadding, 0));


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);

        }


    }

    /**
     * Returns 0 until setNativeAd has stored an ad.
     */
    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also skips the divider, so a row without an ad draws nothing of its own.
        if (dialogId == 0) {
            return;
        }

        BaseCell.B(Theme.G1, iconX, iconY);
        Theme.G1.draw(canvas);

        if (hasCta) {
            int x;
            if (LocaleController.isRTL) {
                x = AndroidUtilities.dp(12);
            } else {
                // In left-to-right order the background starts 12 dp before the button's left
                // edge, which is contentWidth minus 24 dp minus ctaWidth.
                x = contentWidth - ctaWidth - AndroidUtilities.dp(36);
            }
            // The shape is ctaWidth plus 24 dp wide, giving 12 dp on each side of the button. It
            // spans from 4 dp above the button's top to 24 dp below it, 28 dp in all against the
            // button's 22 dp.
            ctaRect.set(x, ctaTopMargin - AndroidUtilities.dp(4), x + ctaWidth + AndroidUtilities.dp(24), ctaTopMargin + AndroidUtilities.dp(24));
            canvas.drawRoundRect(ctaRect, 20 * AndroidUtilities.density, 20 * AndroidUtilities.density, ctaAccent ? Theme.A0 : Theme.y0);
        }

        // Drawn on the last pixel row, which onMeasure adds when showDivider is true, and inset by
        // leftBaseline on the start side.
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
        // Margins depend on the measured width, so children are restyled only when the bounds
        // change, before the superclass positions them.
        if (changed) {
            updateViews();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken exactly from the parent; height is fixed at dp(76) for three lines or
        // dp(70) otherwise, plus 1 pixel for the divider.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    /**
     * Ignores a null ad or one without a MAX view and keeps the previous values. The new data
     * takes effect only when updateViews next runs, which onLayout does on a changed layout.
     */
    public void setNativeAd(AdItem ad) {
        if (ad != null && ad.getMaxAdView() != null) {
            adModel = ad.getModel();
            this.dialogId = adModel.getId();
            this.nativeAdView = ad.getMaxAdView();
        }
    }

}

/*
 * Draws a Pangle native ad as a fixed-height row laid out like the dialog list. setDialog() takes
 * the placement, its id, the native ad and its interaction listener from an AdItem. bindAd() then
 * copies text and the size, font and color of theme paints into child TextViews, works out pixel
 * offsets for the two-line or three-line layout and for right-to-left locales, places the
 * children, and registers them with the ad for clicks. onLayout() rebinds whenever the bounds
 * change. onDraw() paints a theme drawable, the rounded button background and the divider from the
 * offsets bindAd() stored.
 */
package ads.pangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import app.ads7.AdItem;
import app.ads7.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Native Ad View for Pangle SDK
 */
public class NativeAdView2 extends FrameLayout {

    /**
     * Read from the placement's isMuted() in bindAd(); it picks which of two paints fills the
     * button background in onDraw().
     */
    private boolean highlighted;
    private AdPlacement dialog;
    /**
     * Zero until setDialog() runs, and onDraw() draws nothing while it is zero.
     */
    private long dialogId;
    
    // Pangle ad data
    private PAGNativeAd nativeAd;
    private PAGNativeAdInteractionListener adListener;

    private FrameLayout contentLayout;
    private CardView avatarCard;
    private W8_2 avatarView;
    private TextView titleView;
    private TextView bodyView;
    private TextView buttonView;
    private RectF buttonRect = new RectF();

    private AvatarDrawable placeholder = new AvatarDrawable();
    private ImageView closeButton;

    /**
     * Adds one pixel to the measured height and a bottom line in onDraw(), so it should be set
     * before measuring for the two to agree.
     */
    public boolean showDivider;
    private boolean buttonVisible;

    /**
     * Pixel offsets recomputed on each bindAd(). onDraw() reads iconLeft, iconTop, buttonTop,
     * buttonWidth and width; the rest go into the children's layout params.
     */
    private int textStyleIndex;
    private int topPadding;
    private int avatarSize;
    private int titleTop;
    private int titleStart;
    private int titleEnd;
    private int iconLeft;
    private int iconTop;
    private int bodyTop;
    private int bodyStart;
    private int bodyEnd;
    private int buttonTop;
    private int buttonWidth;
    private int buttonGap;
    private int width;
    private int iconMargin;

    public NativeAdView2(final DialogsActivity parentFragment, Context context) {
        super(context);
        // Needed so onDraw() runs for this ViewGroup; without it the drawable, the button
        // background and the divider are never painted.
        setWillNotDraw(false);

        Theme.b1(context);

        contentLayout = new FrameLayout(context);
        addView(contentLayout, LayoutHelper.e(-1, -1.0F));

        avatarCard = new CardView(context);
        avatarCard.setCardElevation(0);
        contentLayout.addView(avatarCard);

        avatarView = new W8_2(context);
        avatarCard.addView(avatarView, LayoutHelper.e(-1, -1.0F));

        titleView = new TextView(context);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        contentLayout.addView(titleView);

        bodyView = new TextView(context);
        bodyView.setLines(1);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        contentLayout.addView(bodyView);

        buttonView = new TextView(context);
        buttonView.setLines(1);
        buttonView.setMaxLines(1);
        buttonView.setSingleLine(true);
        contentLayout.addView(buttonView);

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setVisibility(GONE);
        closeButton.setImageDrawable(Theme.F1);
        contentLayout.addView(closeButton, LayoutHelper.g(14, 14, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));
        // A tap passes the current placement to NativeAdManager with false. Before setDialog() has
        // run, the tap does nothing.
        closeButton.setOnClickListener(view -> {
            if (dialog != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(dialog, false);
            }
        });
    }

    public void bindAd() {
        try {
            // This also runs from onLayout(), so until setDialog() has stored an ad and a
            // placement it returns without touching the views.
            if (nativeAd == null || contentLayout == null) {
                return;
            }

            if (dialog == null) {
                return;
            }

            int passcodeType = SharedConfig.PASSCODE_TYPE_PIN;

            // The title and body paints at index 1 are set to 16 dp and 15 dp, and the button
            // paint to 14 dp bold, before these values are copied into the TextViews below.
            Theme.D0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.E0[1].setTextSize(AndroidUtilities.dp(16));
            Theme.H0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.J0[1].setTextSize(AndroidUtilities.dp(15));
            Theme.H0[1].linkColor = Theme.Y1(Theme.x9);
            Theme.H0[1].setColor(Theme.H0[1].linkColor);
            textStyleIndex = 1;

            Theme.N0.setTextSize(AndroidUtilities.dp(14));
            Theme.N0.setTypeface(AndroidUtilities.bold());

            // AndroidUtilities.dialogWith is used when nonzero, otherwise the measured width. The
            // right-to-left iconLeft depends on it: width 1080 px at density 3 in the three-line
            // layout gives iconLeft = 1080 - 234 - drawable width.
            width = AndroidUtilities.dialogWith != 0 ? AndroidUtilities.dialogWith : getMeasuredWidth();
            if (SharedConfig.useThreeLinesLayout) {
                topPadding = AndroidUtilities.dp(11);
                buttonTop = AndroidUtilities.dp(45);

                titleTop = AndroidUtilities.dp(10);
                // Adding the drawable's intrinsic width starts the title 4 dp after the end of the
                // drawable that onDraw() paints at iconLeft (78 dp).
                titleStart = AndroidUtilities.dp(82) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(22);

                bodyTop = AndroidUtilities.dp(32);
                bodyStart = AndroidUtilities.dp(78);
                bodyEnd = AndroidUtilities.dp(16);

                iconTop = AndroidUtilities.dp(16);
                if (!LocaleController.isRTL) {
                    iconLeft = AndroidUtilities.dp(78);
                } else {
                    iconLeft = width - AndroidUtilities.dp(78) - Theme.G1.getIntrinsicWidth();
                }
                avatarSize = AndroidUtilities.dp(56);
            } else {
                topPadding = AndroidUtilities.dp(9);
                buttonTop = AndroidUtilities.dp(41);

                titleTop = AndroidUtilities.dp(14);
                titleStart = AndroidUtilities.dp(80) + Theme.G1.getIntrinsicWidth();
                titleEnd = AndroidUtilities.dp(18);

                bodyTop = AndroidUtilities.dp(39);
                bodyStart = AndroidUtilities.dp(76);
                bodyEnd = AndroidUtilities.dp(22);

                iconTop = AndroidUtilities.dp(20);
                if (!LocaleController.isRTL) {
                    iconLeft = AndroidUtilities.dp(76);
                } else {
                    iconLeft = width - AndroidUtilities.dp(76) - Theme.G1.getIntrinsicWidth();
                }
                avatarSize = AndroidUtilities.dp(52);
            }

            iconMargin = AndroidUtilities.dp(10);
            buttonGap = AndroidUtilities.dp(24);

            Paint titlePaint = Theme.D0[textStyleIndex];
            Paint bodyPaint = Theme.H0[textStyleIndex];
            Paint buttonPaint = Theme.N0;

            // Three-line rows let the description wrap to two lines; otherwise it stays on one.
            if (SharedConfig.useThreeLinesLayout) {
                bodyView.setMaxLines(2);
                bodyView.setSingleLine(false);
            } else {
                bodyView.setMaxLines(1);
                bodyView.setSingleLine(true);
            }

            highlighted = dialog.isMuted();

            PAGNativeAdData adData = nativeAd.getNativeAdData();

            // Get ad data from Pangle
            String title = adData.getTitle();
            String description = adData.getDescription();
            String callToAction = adData.getButtonText();

            // Each text block has its own try, so one failure does not stop the others. Empty text
            // clears the view.
            try {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextColor(titlePaint.getColor());
                    float titleTextSizePx = titlePaint.getTextSize();
                    // Paint sizes are in pixels and this setTextSize takes dp, so dividing by
                    // density keeps the pixel size: 48 px at density 3 becomes 16 dp, which
                    // renders at 48 px again.
                    float titleTextSizeDp = titleTextSizePx / AndroidUtilities.density;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSizeDp);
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
                    float bodyTextSizePx = bodyPaint.getTextSize();
                    float bodyTextSizeDp = bodyTextSizePx / AndroidUtilities.density;
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSizeDp);
                    bodyView.setTypeface(bodyPaint.getTypeface());
                    bodyView.setTextColor(bodyPaint.getColor());
                    bodyView.setText(description);
                } else {
                    bodyView.setText("");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (!TextUtils.isEmpty(callToAction)) {
                    // The button is at least 12 dp wide. The body's end margin is replaced so the
                    // description stops short of the button: at density 2, a label measuring 80.3
                    // px gives buttonWidth 81 and bodyEnd 81 + 48 + 32 = 161 px.
                    buttonWidth = Math.max(AndroidUtilities.dp(12), (int) Math.ceil(buttonPaint.measureText(callToAction)));
                    float buttonTextSizePx = buttonPaint.getTextSize();
                    float buttonTextSizeDp = buttonTextSizePx / AndroidUtilities.density;
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSizeDp);
                    buttonView.setTypeface(buttonPaint.getTypeface());
                    buttonView.setTextColor(buttonPaint.getColor());
                    buttonView.setText(callToAction);
                    buttonVisible = true;
                    bodyEnd = buttonWidth + buttonGap + AndroidUtilities.dp(16);
                } else {
                    // With no label, onDraw() skips the button background, and bodyEnd keeps the
                    // layout value set above.
                    buttonVisible = false;
                    buttonWidth = 0;
                    buttonView.setText("");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // A radius of a quarter of the size gives a rounded square and half gives a circle; at
            // 56 dp that is 14 dp or 28 dp.
            if (!SharedPreferencesManager.getDefaultInstance().getRoundAvatar()) {
                avatarCard.setRadius(avatarSize / 4f);
            } else {
                avatarCard.setRadius(avatarSize / 2f);
            }

            // A peer object with the ad title as first name and id 0 is handed to the placeholder.
            // The placeholder goes on the avatar before any icon is requested.
            TLRPC.rD peer = new TLRPC.NA();
            peer.first_name = title;
            peer.last_name = "";
            peer.id = 0;
            placeholder.G(peer);
            avatarView.setImageDrawable(placeholder);

            try {
                PAGImageItem icon = adData.getIcon();
                // An icon is requested only when it has a non-empty URL, passed with "100_100" and
                // the placeholder. Exceptions here are dropped without being recorded, unlike in
                // the text blocks.
                if (icon != null && !TextUtils.isEmpty(icon.getImageUrl())) {
                    avatarView.k(icon.getImageUrl(), "100_100", placeholder);
                }
            } catch (Exception ignore) {
            }

            if (dialog.isShowCloseIcon()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }

            // For right-to-left locales the gravity flips and the values in the two horizontal
            // margin slots swap. The button is anchored to the side opposite the other children,
            // buttonGap from that edge.
            avatarCard.setLayoutParams(LayoutHelper.h(avatarSize, avatarSize, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : iconMargin, topPadding, LocaleController.isRTL ? iconMargin : 0, 0));
            titleView.setLayoutParams(LayoutHelper.h(-2, -2.0F, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? titleEnd : titleStart, titleTop, LocaleController.isRTL ? titleStart : titleEnd, 0));
            bodyView.setLayoutParams(LayoutHelper.h(-2, -2.0F, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? bodyEnd : bodyStart, bodyTop, LocaleController.isRTL ? bodyStart : bodyEnd, 0));
            buttonView.setLayoutParams(LayoutHelper.h(-2, -2.0F, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? buttonGap : 0, buttonTop, LocaleController.isRTL ? 0 : buttonGap, 0));

            // The avatar and all three text views are click views, and only the button is the
            // creative view. closeButton goes in the slot after them, together with the listener
            // from setDialog().
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(avatarView);
            clickViewList.add(titleView);
            clickViewList.add(bodyView);
            clickViewList.add(buttonView);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(buttonView);
            nativeAd.registerViewForInteraction(contentLayout, clickViewList, creativeViewList, closeButton, adListener);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDialog() has stored a placement with a nonzero id.
        if (dialogId != 0) {
            v_2.B(Theme.G1, iconLeft, iconTop);
            Theme.G1.draw(canvas);

            if (buttonVisible) {
                int x;
                if (LocaleController.isRTL) {
                    x = AndroidUtilities.dp(12);
                } else {
                    // The background spans buttonWidth plus 24 dp and sits 12 dp from the row edge
                    // on either side. Width 1080, buttonWidth 81 and density 2 give x = 1080 - 81
                    // - 72 = 927 and a right edge of 1056. Vertically it runs from 4 dp above
                    // buttonTop to 24 dp below it, with 20 dp corners.
                    x = (width - buttonWidth - AndroidUtilities.dp(36));
                }
                buttonRect.set(x, buttonTop - AndroidUtilities.dp(4), x + buttonWidth + AndroidUtilities.dp(24), buttonTop + AndroidUtilities.dp(24));
                canvas.drawRoundRect(buttonRect, AndroidUtilities.density * 20, AndroidUtilities.density * 20, highlighted ? Theme.A0 : Theme.y0);
            }

            if (showDivider) {
                // The line runs along the last pixel row, which onMeasure() reserves, and is inset
                // by leftBaseline dp on the leading side.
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
        // Rebinding only when the bounds change recomputes the offsets that depend on the measured
        // width.
        if (changed) {
            bindAd();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the offered size. Height is 76 dp for three-line rows or 70 dp
        // otherwise, plus 1 px for the divider: at density 2 the two-line row is 140 px, or 141
        // with a divider.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setDialog(AdItem nativeAdItem) {
        // An item missing its content, native ad or listener is ignored, and the previous binding
        // stays.
        if (nativeAdItem == null || nativeAdItem.getAdContent() == null || nativeAdItem.getAdContent().getNativeAd() == null || nativeAdItem.getAdContent().getListener() == null) {
            return;
        }
        
        NativeAdHolder nativeAdHolder = nativeAdItem.getAdContent();
        
        // Extract Pangle ad data from nativeAdHolder
        dialog = nativeAdItem.getModel();
        dialogId = dialog.getId();
        nativeAd = nativeAdHolder.getNativeAd();
        adListener = nativeAdHolder.getListener();

        // Binds at once; later changes to the bounds bind again through onLayout().
        bindAd();
    }
}

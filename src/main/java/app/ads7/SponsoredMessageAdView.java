/*
 * Renders the first native ad of an AdItem as a sponsored message card in a chat: a colored accent
 * bar, media, an Ad label, headline, body, divider and call to action, drawn over the
 * incoming-message bubble. setMessageObject drives it by storing the message, applying the
 * impressed state to visibility and handing the message's ad item to setAdItem, which runs bindAd
 * to color, fill and register the ad, with MediaContainer sizing the media view. onDraw paints the
 * bubble and, when the message allows closing, a round close button whose position it stores.
 * onTouchEvent uses that position to detect a tap and then informs the delegate and
 * NativeAdManager.
 */
package app.ads7;

import V0.d_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ImageUtils;
import org.telegram.ui.Components.LayoutHelper;

public class SponsoredMessageAdView extends FrameLayout {

    private AdItem adItem;
    private NativeAdView adView;
    private TextView headlineView, bodyView, ctaView, adLabel;
    /**
     * Holds the MediaView that is registered with the ad; sized per ad in bindMedia.
     */
    private MediaContainer mediaContainer;
    private CardView outerCard, mediaCard;
    private View accentView, dividerView;
    private LinearLayout contentLayout;
    private Drawable background;
    /**
     * Captured in onLayout and used as the bottom edge of the bubble in onDraw.
     */
    private int layoutHeight;
    private long dialogId;
    /**
     * Pixel width of the message area: screen width less 70 dp, capped at 350 dp.
     */
    private int contentWidth;
    /**
     * Null until setMessageObject; onDraw draws nothing without it.
     */
    private MessageObject messageObject;
    public boolean sponsoredShown = false;
    /**
     * Top-left corner of the close button, written by onDraw and read by onTouchEvent, so taps are
     * matched against the position from the last draw.
     */
    private float closeX, closeY;
    private RectF closeRect = new RectF();
    private Paint closePaint = new Paint();
    /**
     * Set by a down press inside the close area when closing is allowed, and consumed by the next
     * up event.
     */
    private boolean closePressed;
    /**
     * Starts false; setSponsoredNativeAdVisible uses it to decide whether a call takes effect.
     */
    boolean adVisible;
    /**
     * Notified when the close button is released; may be null.
     */
    private OnCloseListener delegate;

    public SponsoredMessageAdView(Context context) {
        super(context);
        setWillNotDraw(false);
        Theme.createChatResources(context, true);
        closePaint.setColor(Color.WHITE);
        // Example at density 2 on a 1080 px screen: 1080 - 140 = 940, capped at 700 px.
        contentWidth = Math.min(AndroidUtilities.displaySize.x - AndroidUtilities.dp(70), AndroidUtilities.dp(350));

        adView = new NativeAdView(context);
        // Width in dp is the content width less 24; with contentWidth 700 px at density 2 that is
        // 350 - 24 = 326 dp.
        addView(adView, LayoutHelper.createFrame(AndroidUtilities.px2dp(contentWidth) - 24, -2, Gravity.LEFT, 16, 8, 8, 8));

        outerCard = new CardView(context);
        outerCard.setRadius(AndroidUtilities.dp(8));
        // fully transparent white
        outerCard.setCardBackgroundColor(0x00FFFFFF);
        outerCard.setCardElevation(0);
        adView.addView(outerCard, LayoutHelper.createFrame(-1, -2, Gravity.CENTER, 6, 7, 5, 8));

        FrameLayout innerFrame = new FrameLayout(context);
        outerCard.addView(innerFrame, -1, -2);

        //accent border
        accentView = new View(context);
        // A 3 dp full-height strip on the left; the content column starts 3 dp in so it does not
        // cover the strip.
        innerFrame.addView(accentView, LayoutHelper.createFrameWithGravity(3, -1, Gravity.LEFT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        innerFrame.addView(contentLayout, LayoutHelper.createFrame(-1, -2, Gravity.LEFT, 3, 0, 0, 0));

        //media
        mediaCard = new CardView(context);
        mediaCard.setRadius(AndroidUtilities.dp(4));
        mediaCard.setCardElevation(0);
        contentLayout.addView(mediaCard, LayoutHelper.createLinear(-1, -2, Gravity.CENTER, 7, 7, 7, 0));

        mediaContainer = new MediaContainer(context);
        mediaCard.addView(mediaContainer, LayoutHelper.createFrameWithGravity(-1, -2, Gravity.CENTER));

        adLabel = new TextView(context);
        adLabel.setLines(1);
        adLabel.setMaxLines(1);
        adLabel.setSingleLine(true);
        adLabel.setTextSize(14);
        adLabel.setTypeface(AndroidUtilities.bold());
        adLabel.setText("Ad");
        contentLayout.addView(adLabel, LayoutHelper.createLinear(-2, -2, Gravity.LEFT, 8, 4, 0, 0));

        headlineView = new TextView(context);
        contentLayout.addView(headlineView, LayoutHelper.createLinear(-2, -2, Gravity.LEFT, 8, 0, 8, 0));

        bodyView = new TextView(context);
        contentLayout.addView(bodyView, LayoutHelper.createLinear(-2, -2, Gravity.LEFT, 8, 0, 8, 8));

        dividerView = new View(context);
        contentLayout.addView(dividerView, LayoutHelper.createLinear(-1, 1, Gravity.CENTER, 8, 0, 8, 0));
        // Overrides the height given to createLinear so the divider is exactly one pixel thick.
        dividerView.getLayoutParams().height = 1;

        ctaView = new TextView(context);
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        // Centered and single line, with more space above and below than the text rows get.
        contentLayout.addView(ctaView, LayoutHelper.createLinear(-2, -2, Gravity.CENTER, 0, 10, 0, 12));

    }

    /**
     * Binds only when the item's list is non-empty with a non-null first entry. One color, picked
     * from the avatar name color keys by the item's random index, styles the accent bar, the Ad
     * label and the call to action; d_2.q applied to that color with 100 and 25 gives the divider
     * and content background colors.
     */
    public void bindAd() {
        if (adItem != null && adView != null && adItem.getNativeAds() != null) {
            if (!adItem.getNativeAds().isEmpty() && adItem.getNativeAds().get(0) != null) {
                NativeAd ad = adItem.getNativeAds().get(0);

                // getRandomIndex must lie within keys_avatar_nameInMessage; an index outside it
                // throws here, outside any try block.
                int themeId = Theme.keys_avatar_nameInMessage[adItem.getRandomIndex()];
                Paint paint = Theme.chat_msgTextPaint;


                int color = Theme.getColor(themeId);
                accentView.setBackgroundColor(color);
                dividerView.setBackgroundColor(d_2.q(color, 100));
                contentLayout.setBackgroundColor(d_2.q(color, 25));
                adLabel.setTextColor(color);

                // Each asset is set in its own try block, so a failure is reported to Crashlytics
                // and the remaining assets still get bound.
                try {
                    headlineView.setTextColor(paint.getColor());
                    // Size and weight are fixed; only the color follows the incoming message
                    // paint.
                    headlineView.setTextSize(14);
                    headlineView.setTypeface(AndroidUtilities.bold());
                    adView.setHeadlineView(headlineView);
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                try {

                    bodyView.setTextSize(14);
                    bodyView.setTypeface(AndroidUtilities.getTypeface());
                    bodyView.setTextColor(paint.getColor());
                    adView.setBodyView(bodyView);
                    ((TextView) adView.getBodyView()).setText(ad.getBody());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                try {
                    // A missing call to action sets the view to GONE so the column closes up
                    // beneath the divider.
                    if (ad.getCallToAction() != null) {
                        ctaView.setVisibility(View.VISIBLE);
                        ctaView.setTextSize(13);
                        ctaView.setTypeface(AndroidUtilities.bold());
                        ctaView.setTextColor(color);
                        adView.setCallToActionView(ctaView);
                        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
                    } else {
                        ctaView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Sizes the media first, then registers the ad with the same MediaView the
                // container holds.
                mediaContainer.bindMedia(ad, adView);
                adView.registerNativeAd(ad, mediaContainer.mediaView);
            }
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    public MessageObject getMessageObject() {
        return messageObject;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a message is attached.
        if (messageObject == null) {
            return;
        }

        background = Theme.getThemeDrawable("drawableMsgIn");
        // The bubble runs from 3 dp to contentWidth less 3 dp, and from 1 dp down to the height
        // recorded in onLayout.
        ImageUtils.setDrawableBounds(background, AndroidUtilities.dp(3), AndroidUtilities.dp(1),
                contentWidth - AndroidUtilities.dp(3), layoutHeight);
        background.draw(canvas);

        if (messageObject.canCloseAd()) {
            // The button sits 8 dp right of the content area and 6 dp from the top; with
            // contentWidth 700 px at density 2 it covers x 716 to 780 and y 12 to 76.
            closeX = contentWidth + AndroidUtilities.dp(8);
            closeY = AndroidUtilities.dp(6);

            closeRect.set(closeX, closeY, closeX + AndroidUtilities.dp(32), closeY + AndroidUtilities.dp(32));
            Theme.applyServiceShaderMatrix(getMeasuredWidth(), 100, getX(), 100);
            // Draws the round backing with the action background paint, adding the darkening pass
            // only when the theme reports a gradient service background.
            canvas.drawRoundRect(closeRect, AndroidUtilities.dp(16), AndroidUtilities.dp(16), Theme.chat_actionBackgroundPaint);
            if (Theme.hasGradientService()) {
                canvas.drawRoundRect(closeRect, AndroidUtilities.dp(16), AndroidUtilities.dp(16), Theme.chat_actionBackgroundGradientDarkenPaint);
            }
            // Center of the 32 dp button; the icon is first bounded around it at its intrinsic
            // size.
            int cx = (int) (closeX + AndroidUtilities.dp(16));
            int cy = (int) (closeY + AndroidUtilities.dp(16));
            Drawable close = Theme.getThemeDrawable("drawableCloseIcon");
            int w = close.getIntrinsicWidth() / 2;
            int h = close.getIntrinsicHeight() / 2;
            close.setBounds(cx - w, cy - h, cx + w, cy + h);
            ImageUtils.setDrawablePosition(close, closeX + AndroidUtilities.dp(4), closeY + AndroidUtilities.dp(4));
            canvas.save();
            // Shrinks the icon to 65 percent about its own center; save and restore keep the scale
            // from affecting later drawing.
            canvas.scale(.65f, .65f, close.getBounds().centerX(), close.getBounds().centerY());
            close.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout so onDraw uses the height from this pass.
        layoutHeight = getMeasuredHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // A down press inside the 32 dp square returns true so this view receives the rest of the
        // gesture; the press only counts when the message allows closing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (x >= closeX && x <= closeX + AndroidUtilities.dp(32) && y >= closeY && y <= closeY + AndroidUtilities.dp(32)) {
                closePressed = messageObject != null && messageObject.canCloseAd();
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The up event does not test the position again; a counted press calls the delegate
            // and then reports the ad's model to NativeAdManager with false.
            if (closePressed) {
                closePressed = false;
                if (delegate != null) {
                    delegate.onCloseClicked(this);
                }
                if (adItem != null) {
                    NativeAdManager.getInstance().onAdLoadStateChanged(adItem.getModel(), false);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setAdItem(AdItem nativeAdItem) {
        dialogId = nativeAdItem.getModel().getDialogId();
        this.adItem = nativeAdItem;
        bindAd();
    }

    public void setDelegate(SponsoredMessageAdView.OnCloseListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Stores the message even when it is null or has no ad item, in which case nothing is rebound;
     * otherwise the impressed flag sets visibility before the ad is bound.
     */
    public void setMessageObject(MessageObject messageObject) {
        this.messageObject = messageObject;
        if (messageObject == null || messageObject.getSponsoredNativeAdItem() == null) {
            return;
        }
        setSponsoredNativeAdVisible(messageObject.isSponsoredNativeAdImpressed());
        setAdItem(messageObject.getSponsoredNativeAdItem());
    }

    /**
     * A call takes effect only when it differs from the last applied state, with the initial false
     * counting as visible. From the start, passing false hides the view and sets adVisible to
     * true; passing false again returns early; passing true then shows it and resets adVisible to
     * false.
     */
    public void setSponsoredNativeAdVisible(boolean visible) {
        // adVisible holds the inverse of the last applied state
        if (this.adVisible != visible) {
            return;
        }
        this.adVisible = !visible;
        setVisibility(visible ? VISIBLE : INVISIBLE);
        adView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Callback for the close button; receives the view whose button was released.
     */
    public interface OnCloseListener {
        void onCloseClicked(SponsoredMessageAdView view);
    }

    /**
     * An inner class, so bindMedia can read the outer view's contentWidth.
     */
    public class MediaContainer extends androidx.constraintlayout.widget.ConstraintLayout {

        private MediaView mediaView;

        public MediaContainer(Context context) {
            super(context);

            mediaView = new MediaView(context);
            addView(mediaView, LayoutHelper.createConstraint(-1, -2));
        }

        /**
         * Returns without change if either argument is null; an exception while sizing is reported
         * to Crashlytics instead of propagating.
         */
        public void bindMedia(NativeAd ad, NativeAdView adView) {
            if (ad == null || adView == null) {
                return;
            }

            try {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
                // Constrains the media view to all four parent edges so it stays centered and can
                // be sized by a ratio.
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                // With contentWidth 700 px at density 2, U is 700, S is 350 and R is 240.
                lp.U = Math.max(contentWidth, AndroidUtilities.dp(120));
                lp.S = Math.max(contentWidth / 2, AndroidUtilities.dp(120));
                lp.R = AndroidUtilities.dp(120);

                if (ad.getMediaContent().getHasVideoContent()) {
                    // Video gets a black backdrop behind the media.
                    setBackgroundColor(Color.parseColor("#000000"));
                }
                if (ad.getMediaContent().getAspectRatio() > 0) {
                    // Zero width and height let ConstraintLayout size the view from
                    // dimensionRatio; an aspect ratio of 1.5 gives "1.5:1". A ratio of zero or
                    // less keeps match-parent width and wrap-content height.
                    lp.width = 0;
                    lp.height = 0;
                    lp.dimensionRatio = ad.getMediaContent().getAspectRatio() + ":1";
                }
                mediaView.setLayoutParams(lp);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}

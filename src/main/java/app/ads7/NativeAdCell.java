/*
 * Shows the first native ad of an AdItem as an incoming chat message. A NativeAdView holds a round
 * icon at the bottom left, a vertical column with a media card, headline, body and call-to-action
 * text, and a small ad label. setAdItem stores the item and its dialog id and then runs bindAd,
 * which sizes the media card, styles the text from the chat message paint, picks an icon source
 * and finally registers the ad with those views. onLayout records the measured height that onDraw
 * uses to stretch the incoming-bubble drawable behind the content, and onDraw also paints a white
 * rounded square under the icon. Nothing is drawn until a dialog id other than zero has been set.
 */
package app.ads7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ImageUtils;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.AvatarImageView;
import org.telegram.ui.Components.LayoutHelper;

public class NativeAdCell extends FrameLayout {

    /**
     * Source of the ads; only its first native ad is shown, and it stays null until setAdItem is
     * called.
     */
    private AdItem adItem;
    private AvatarImageView iconView;
    /**
     * Left edge in pixels of the icon image area, chosen per device type in bindAd.
     */
    int iconLeft;
    /**
     * Fallback icon used when the ad has no usable icon or setting the icon throws; refilled from
     * the headline on each bind.
     */
    private AvatarDrawable placeholder = new AvatarDrawable();
    private NativeAdView adView;
    private ImageView imageView;
    private MediaView mediaView;
    private CardView mediaCard;
    private TextView headlineText, bodyText, ctaText;
    private ImageView adLabel;
    private LinearLayout textContainer;
    public boolean hidden = false;
    /**
     * Top of the icon image area in pixels; together with iconLeft it places a 52 dp image region
     * in the icon's image receiver.
     */
    private int iconTop = AndroidUtilities.dp(10);
    private RectF iconRect = new RectF();
    private Paint fillPaint = new Paint();
    private Drawable background;
    /**
     * Height captured in onLayout before children are laid out; onDraw uses it as the bottom edge
     * of the bubble background.
     */
    private int layoutHeight;
    /**
     * Zero until setAdItem copies it from the item's model; onDraw draws nothing while it is zero.
     */
    private long dialogId;
    /**
     * Pixel width of the ad container, fixed at construction from the screen width.
     */
    private int contentWidth;

    public NativeAdCell(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so this is needed for the bubble background and the
        // icon backing to be painted.
        setWillNotDraw(false);
        // Loads the chat paints and drawables, such as chat_msgTextPaint and chat_msgInDrawable,
        // that bindAd and onDraw read.
        Theme.createChatResources(context, true);
        fillPaint.setColor(Color.WHITE);
        // Example at density 2 on a 1080 px wide screen: 1080 - 204 = 876, capped at 540, plus 92
        // gives 632 px.
        contentWidth = Math.min(AndroidUtilities.displaySize.x - AndroidUtilities.dp(102), AndroidUtilities.dp(270)) + AndroidUtilities.dp(46);

        adView = new NativeAdView(context);
        // -2 is wrap content, so the ad container has a fixed width and a height that follows its
        // content.
        addView(adView, LayoutHelper.createFramePx(contentWidth, -2, Gravity.LEFT, 0, AndroidUtilities.dp(3), 0, AndroidUtilities.dp(1)));

        iconView = new AvatarImageView(getContext());
        iconView.setRoundRadius(AndroidUtilities.dp(21));
        // Anchored at the bottom left, 42 dp square with a 21 dp corner radius, so the icon is a
        // circle level with the bottom of the bubble.
        adView.addView(iconView, LayoutHelper.createFrame(42, 42, Gravity.BOTTOM | Gravity.LEFT, 6, 0, 0, 0));

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // The 59 dp left margin keeps the text column clear of the icon column.
        adView.addView(textContainer, LayoutHelper.createFrame(-1, -2, Gravity.LEFT | Gravity.TOP, 59, 0, 0, 0));

        mediaCard = new CardView(context);
        mediaCard.setRadius(AndroidUtilities.dp(4));
        // fully transparent white
        mediaCard.setCardBackgroundColor(0x00FFFFFF);
        mediaCard.setCardElevation(0);
        // Starting size in dp is the content width minus 63 wide and roughly half the content
        // width tall; bindAd later replaces the height in pixels.
        textContainer.addView(mediaCard, LayoutHelper.createLinear(AndroidUtilities.px2dp(contentWidth) - 63, (AndroidUtilities.px2dp(contentWidth) - 51) / 2, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 2, 2, 2, 0));

        mediaView = new MediaView(context);
        mediaCard.addView(mediaView, LayoutHelper.createFrameWithGravity(-1, -1, Gravity.CENTER));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        headlineText = new TextView(context);
        headlineText.setGravity(Gravity.LEFT);
        textContainer.addView(headlineText, LayoutHelper.createLinear(-2, -2, Gravity.LEFT | Gravity.TOP, 9, 9, 9, 8));

        bodyText = new TextView(context);
        textContainer.addView(bodyText, LayoutHelper.createLinear(-2, -2, Gravity.LEFT | Gravity.TOP, 9, 8, 9, 8));

        ctaText = new TextView(context);
        ctaText.setLines(1);
        ctaText.setMaxLines(1);
        ctaText.setSingleLine(true);
        textContainer.addView(ctaText, LayoutHelper.createLinear(-2, -2, Gravity.LEFT | Gravity.TOP, 9, 8, 9, 8));

        adLabel = new ImageView(context);
        adLabel.setImageResource(R.drawable.list_ad);
        adLabel.setScaleType(ImageView.ScaleType.FIT_XY);
        // Sits at the top of the ad, just right of where the text column begins.
        adView.addView(adLabel, LayoutHelper.createFrame(20, 13, Gravity.TOP | Gravity.LEFT, 61, 2, 0, 0));

    }

    /**
     * Does nothing unless an item is set whose list is non-empty with a non-null first entry. Each
     * asset is set in its own try block, so a failure in one is reported to Crashlytics and the
     * remaining assets are still bound.
     */
    public void bindAd() {
        if (adItem != null && adView != null && adItem.getNativeAds() != null) {
            if (!adItem.getNativeAds().isEmpty() && adItem.getNativeAds().get(0) != null) {
                // Text styling follows the incoming message paint so the ad reads like a chat
                // message.
                Paint paint = Theme.chat_msgTextPaint;

                NativeAd ad = adItem.getNativeAds().get(0);

                try {
                    // Video media gets a square card by copying the width into the height; other
                    // media get a card half as tall as the content width less 51 dp.
                    if (ad.getMediaContent().getHasVideoContent()) {
                        mediaCard.getLayoutParams().height = mediaCard.getLayoutParams().width;
                    } else {
                        // Example with contentWidth 632 px at density 2: (632 - 102) / 2 = 265 px.
                        mediaCard.getLayoutParams().height = (contentWidth - AndroidUtilities.dp(51)) / 2;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                try {
                    headlineText.setTextColor(paint.getColor());
                    // The paint size is in pixels while setTextSize takes scaled units, so
                    // dividing by density converts it; a 32 px paint at density 2 gives 16.
                    headlineText.setTextSize(paint.getTextSize() / AndroidUtilities.density);
                    headlineText.setTypeface(paint.getTypeface());
                    // The headline asset view is registered first and its text is then set through
                    // the ad view's getter.
                    adView.setHeadlineView(headlineText);
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Tablets get a 13 dp left inset for the icon image area instead of 9 dp.
                iconLeft = AndroidUtilities.dp(AndroidUtilities.isTablet() ? 13f : 9f);
                iconView.getImageReceiver().setImageCoords(iconLeft, iconTop, AndroidUtilities.dp(52), AndroidUtilities.dp(52));

                try {
                    bodyText.setTextSize(paint.getTextSize() / AndroidUtilities.density);
                    bodyText.setTypeface(paint.getTypeface());
                    bodyText.setTextColor(paint.getColor());
                    adView.setBodyView(bodyText);
                    ((TextView) adView.getBodyView()).setText(ad.getBody());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                try {
                    // Without a call to action the view is set to GONE, so it also gives up its
                    // space in the column.
                    if (ad.getCallToAction() != null) {
                        ctaText.setVisibility(View.VISIBLE);
                        ctaText.setTextSize(paint.getTextSize() / AndroidUtilities.density);
                        ctaText.setTypeface(paint.getTypeface());
                        // Colored like links in incoming messages.
                        ctaText.setTextColor(Theme.getColor(Theme.key_chat_messageLinkIn));
                        adView.setCallToActionView(ctaText);
                        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
                    } else {
                        ctaText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // placeholder avatar built from the headline
                TLRPC.User user = new TLRPC.TL_user();
                // The headline becomes the first name, with an empty last name and id 0, so the
                // placeholder is built from the ad text alone.
                user.first_name = ad.getHeadline();
                user.last_name = "";
                user.id = 0;
                placeholder.setInfo(user);

                // Assigned before an icon source is chosen so the branches below can reach the
                // icon view through getIconView.
                adView.setIconView(iconView);

                try{
                    // Sources are tried in order: no icon gives the placeholder; a URI with a
                    // drawable loads the URI with that drawable passed along; a URI alone loads it
                    // with the placeholder; a drawable alone is shown directly; an icon with
                    // neither falls back to the placeholder, as does any exception.
                    if(ad.getIcon() == null){
                        ((AvatarImageView) adView.getIconView()).setImageDrawable(placeholder);
                    } else if(ad.getIcon().getUri() != null && ad.getIcon().getDrawable() != null){
                        ((AvatarImageView) adView.getIconView()).getImageReceiver().setImage(ad.getIcon().getUri().toString(), null, ad.getIcon().getDrawable(), null, 0);
                    } else if(ad.getIcon().getUri() != null){
                        ((AvatarImageView) adView.getIconView()).getImageReceiver().setImage(ad.getIcon().getUri().toString(), null, placeholder, null, 0);
                    } else if(ad.getIcon().getDrawable() != null){
                        ((AvatarImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                    } else {
                        ((AvatarImageView) adView.getIconView()).setImageDrawable(this.placeholder);
                    }
                } catch (Exception e){
                    ((AvatarImageView) adView.getIconView()).setImageDrawable(this.placeholder);
                }
                // Called last, after the headline, body, call-to-action and icon views have been
                // assigned, with the media view passed for the ad's media.
                adView.registerNativeAd(ad, mediaView);
            }

        }
    }

    public long getDialogId() {
        return dialogId;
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
        // Stays blank until setAdItem has supplied a nonzero dialog id.
        if (dialogId == 0) {
            return;
        }

        background = Theme.chat_msgInDrawable;
        // The bubble spans from 51 dp to the same capped width used for contentWidth less 3 dp,
        // and from 1 dp down to the height recorded in onLayout.
        ImageUtils.setDrawableBounds(background, AndroidUtilities.dp(51), AndroidUtilities.dp(1),
                Math.min(AndroidUtilities.displaySize.x - AndroidUtilities.dp(102), AndroidUtilities.dp(270)) - AndroidUtilities.dp(3), layoutHeight);
        background.draw(canvas);

        int x2 = AndroidUtilities.dp(6);
        // This 42 dp square matches the icon view's frame, 6 dp from the left and 1 dp above the
        // bottom, so the white fill sits behind the round icon.
        iconRect.set(x2, getMeasuredHeight() - AndroidUtilities.dp(43), x2 + AndroidUtilities.dp(42), getMeasuredHeight() - AndroidUtilities.dp(1));
        canvas.drawRoundRect(iconRect, AndroidUtilities.density * 10.5f, AndroidUtilities.density * 10.5f, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout so onDraw has the height from this pass.
        layoutHeight = getMeasuredHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Expects a non-null item with a model; stores the dialog id first, then binds right away.
     */
    public void setAdItem(AdItem nativeAdItem) {
        dialogId = nativeAdItem.getModel().getDialogId();
        this.adItem = nativeAdItem;
        bindAd();
    }

}

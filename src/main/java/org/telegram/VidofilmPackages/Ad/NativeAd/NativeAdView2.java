/*
 * Shows one ad taken from a MessageObject as a chat-style card: optional media (a video that
 * autoplays muted, or an image), then title, description, action text and a time line, painted
 * over the incoming-message bubble. setNativeAdItem stores the item and calls updateViews, which
 * fills the texts and chooses video, image or no media. onDraw paints the bubble only after an
 * item has been set. Two item kinds are handled: NotificationAdRecord goes through AdDialogManager
 * and NotificationAd through NativeAdManager, both for taps on the content and for impressions
 * when the view is attached.
 */
package org.telegram.VidofilmPackages.Ad.NativeAd;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads5.AdManager;

import ads.manager.NativeAdManager;

import evvator.Vidofilm.Models.NotificationAd;
import evvator.Vidofilm.Models.NotificationAdRecord;
import evvator.Vidofilm.Models.VideoAd;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.ImageUtils;
import org.telegram.ui.Components.LayoutHelper;

public class NativeAdView2 extends FrameLayout {

    /**
     * Stays 0 until setNativeAdItem sets it to 100; onDraw paints nothing while it is 0.
     */
    private long dialogId;
    private MessageObject message;
    private VideoAd nativeAdItem;

    private ConstraintLayout mediaLayout;

    private ImageView imageView;
    private FrameLayout mediaContainer;
    private VideoView videoView;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ImageView muteButton;
    private boolean muted = true;
    private MediaPlayer player;

    private TextView titleView;
    private TextView descriptionView;
    private TextView dateView;
    private TextView actionView;

    private ImageView badgeView;

    /**
     * Cached in onLayout and used as the bubble height in onDraw.
     */
    private int measuredHeight;
    private Drawable background;

    /**
     * Card width in pixels: the smaller screen side on tablets or the display width on phones,
     * minus 74dp in both cases.
     */
    private int maxWidth;
    private CardView mediaCard;
    private CardView cardView;
    private LinearLayout contentLayout;
    /**
     * When positive, forces the card to this exact width. updateViews resets it to 0 and sets it
     * only for tall images.
     */
    private int contentWidth;

    public NativeAdView2(Context context, BaseFragment baseFragment) {
        super(context);
        setWillNotDraw(false);
        Theme.createChatResources(context, true);

        if (AndroidUtilities.isTablet()) {
            maxWidth = (AndroidUtilities.getMinTabletSide() - AndroidUtilities.dp(74));
        } else {
            maxWidth = (AndroidUtilities.displaySize.x - AndroidUtilities.dp(74));
        }

        // Narrower width is forced for tall images, see updateViews
        cardView = new CardView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(contentWidth > 0 ? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
            }
        };
        cardView.setRadius(AndroidUtilities.dp(16));
        cardView.setCardBackgroundColor(0x00ffffff);
        cardView.setCardElevation(0);
        // LayoutHelper.createFrame takes dp, so the pixel maxWidth is converted back with px2dp.
        addView(cardView, LayoutHelper.createFrame(AndroidUtilities.px2dp(maxWidth), -2, Gravity.LEFT | Gravity.TOP, 13, 5, 2, 2));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(contentLayout, LayoutHelper.createFrame(-1, -2, Gravity.LEFT | Gravity.TOP));

        mediaCard = new CardView(context);
        mediaCard.setVisibility(GONE);
        mediaCard.setRadius(AndroidUtilities.dp(4));
        mediaCard.setCardBackgroundColor(0x00ffffff);
        mediaCard.setCardElevation(0);
        contentLayout.addView(mediaCard, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        mediaLayout = new ConstraintLayout(context);
        mediaLayout.setId(R.id.media_layout);

        mediaCard.addView(mediaLayout, LayoutHelper.createFrame(-1, -1, Gravity.CENTER));

        // Media Container
        mediaContainer = new FrameLayout(context);
        mediaContainer.setBackgroundColor(Color.BLACK);
        mediaLayout.addView(mediaContainer, LayoutHelper.createConstraint(-1, 0));

        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) mediaContainer.getLayoutParams();
        // A ratio of "2" with a height of 0 makes the height follow the width at 2:1; a width of
        // 300 gives a height of 150.
        containerParams.dimensionRatio = String.valueOf(2);
        mediaContainer.setLayoutParams(containerParams); // Apply layout parameters

        // VideoView
        videoView = new VideoView(context);
        mediaContainer.addView(videoView, LayoutHelper.createFrame(-1, -1, Gravity.CENTER));

        // Play Button
        playButton = new ImageView(context);
        int colorResId = Theme.getColor(Theme.key_chat_mediaIcon);
        playButton.setImageResource(R.drawable.pip_play_large);
        playButton.setColorFilter(colorResId, PorterDuff.Mode.SRC_IN);
        int colorResId2 = Theme.getColor(Theme.key_chat_mediaBackground);
        playButton.setBackground(Theme.createCircleDrawable(60, colorResId2));

        // Add padding around the icon
        playButton.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10));

        // Set the initial visibility
        playButton.setVisibility(View.GONE); // Initially gone

        // Add to the layout
        mediaContainer.addView(playButton, LayoutHelper.createFrame(60, 60, Gravity.CENTER));

        // Set click listener for play button
        playButton.setOnClickListener(v -> {
            videoView.start(); // Start playing the video
            playButton.setVisibility(View.GONE); // Hide the play button
        });

        // Mute Button
        muteButton = new ImageView(context);

        muteButton.setImageResource(R.drawable.ic_mute);
        muteButton.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));
        muteButton.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(12), Color.GRAY));
        muteButton.setScaleType(ImageView.ScaleType.CENTER);
        mediaContainer.addView(muteButton, LayoutHelper.createFrame(24, 24, Gravity.RIGHT | Gravity.TOP, 0,10,10,0));

        // Does nothing until a video has been prepared, because player is only set in the prepared
        // listener.
        muteButton.setOnClickListener(view -> {
            if (player != null) {
                muted = !muted;
                if (muted)
                    player.setVolume(0f, 0f);
                else
                    player.setVolume(1f, 1f);
                muteButton.setImageResource(muted ? R.drawable.ic_mute : R.drawable.ic_unmute);
            }
        });

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{StateSet.WILD_CARD},
                new int[]{Theme.getColor( Theme.key_chat_mediaIcon)}
        );

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(colorStateList);


        progressBar.setBackground(Theme.createCircleDrawable(48, Theme.getColor(Theme.key_chat_mediaBackground)));
        progressBar.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));

        // Add to the layout
        mediaContainer.addView(progressBar, LayoutHelper.createFrame(48, 48, Gravity.CENTER));

        // Every prepared video starts muted, whatever the last toggle was. The MediaPlayer is kept
        // so the mute button can change its volume later.
        videoView.setOnPreparedListener(mediaPlayer -> {
            videoView.start(); // Start playing the video
            playButton.setVisibility(View.GONE); // Hide the play button
            progressBar.setVisibility(GONE);
            player = mediaPlayer;
            muted = true;
            mediaPlayer.setVolume(0f, 0f);
            muteButton.setImageResource(R.drawable.ic_mute);
        });

        videoView.setOnCompletionListener(mediaPlayer -> playButton.setVisibility(View.VISIBLE));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);

        // Shares the media layout with mediaContainer; updateViews makes only one of them visible.
        mediaLayout.addView(imageView, LayoutHelper.createConstraint(-1, -2));

        LinearLayout contentLayout2 = new LinearLayout(context);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);

        contentLayout.addView(contentLayout2, LayoutHelper.createLinear(-1, -2, Gravity.LEFT | Gravity.TOP, 8, 12, 8, 12));

        titleView = new TextView(context);
        contentLayout2.addView(titleView, LayoutHelper.createLinear(-1, -2, Gravity.LEFT | Gravity.TOP));

        descriptionView = new TextView(context);
        contentLayout2.addView(descriptionView, LayoutHelper.createLinear(-1, -2, Gravity.LEFT | Gravity.TOP));

        actionView = new TextView(context);
        contentLayout2.addView(actionView, LayoutHelper.createLinear(-1, -2, Gravity.LEFT | Gravity.TOP, 0, 10, 0, 0));

        dateView = new TextView(context);
        dateView.setLines(1);
        dateView.setMaxLines(1);
        dateView.setSingleLine(true);
        contentLayout.addView(dateView, LayoutHelper.createLinear(-2, -2, Gravity.BOTTOM | Gravity.RIGHT, 8, 0, 8, 2));

        badgeView = new ImageView(context);
        badgeView.setImageResource(R.drawable.ic_evlazo);
        badgeView.setVisibility(GONE);
        badgeView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shown only for NotificationAd items.
        addView(badgeView, LayoutHelper.createFrame(16, 16, Gravity.LEFT | Gravity.TOP, 11, 3, 0, 0));

        // Routes a tap to the manager that matches the item's type; other VideoAd types are
        // ignored.
        contentLayout.setOnClickListener(v -> {
            if (nativeAdItem instanceof NotificationAdRecord) {
                AdDialogManager
                        .getInstance(UserConfig.selectedAccount)
                        .onAdClicked(baseFragment, ((NotificationAdRecord) nativeAdItem).getId());
            } else if(nativeAdItem instanceof NotificationAd){
                NativeAdManager.getInstance(UserConfig.selectedAccount)
                        .onAdClicked(baseFragment, ((NotificationAd) nativeAdItem).getAdId());
            }
        });
    }

    /**
     * Runs before each new item is bound, so the previous video stops and the mute button loses
     * its old player.
     */
    private void releaseVideo() {
        videoView.stopPlayback();
        videoView.clearAnimation();
        videoView.suspend();
        videoView.setVideoURI(null);
        player = null;
    }

    /**
     * Text sizes come from chat paints in pixels and are divided by density, because setTextSize
     * expects scaled units.
     */
    public void updateViews() {
        if (nativeAdItem == null) return;

        Paint paint = Theme.chat_msgTextPaint;
        Paint paint2 = Theme.chat_timePaint;

        if (!TextUtils.isEmpty(nativeAdItem.getName())) {
            titleView.setTextSize(paint.getTextSize() / AndroidUtilities.density);
            titleView.setTypeface(paint.getTypeface(), Typeface.BOLD);
            titleView.setTextColor(paint.getColor());
            titleView.setText(nativeAdItem.getName());
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(nativeAdItem.getDescription())) {
            descriptionView.setTextSize(paint.getTextSize() / AndroidUtilities.density);
            descriptionView.setTypeface(paint.getTypeface());
            descriptionView.setTextColor(paint.getColor());
            descriptionView.setText(nativeAdItem.getDescription());
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(nativeAdItem.getPlacement())) {
            actionView.setTextSize(paint.getTextSize() / AndroidUtilities.density);
            actionView.setTypeface(paint.getTypeface());
            actionView.setTextColor(Theme.getColor(Theme.key_chat_actionText));
            actionView.setText(nativeAdItem.getPlacement());
            actionView.setVisibility(VISIBLE);
        } else {
            actionView.setVisibility(GONE);
        }

        if (nativeAdItem.getDuration() > 0) {
            dateView.setTextSize(paint2.getTextSize() / AndroidUtilities.density);
            dateView.setTypeface(paint2.getTypeface());
            dateView.setTextColor(paint2.getColor());
            // The duration is divided by 1000, turning milliseconds into seconds before
            // formatting.
            dateView.setText(LocaleController.stringForMessageListDate(nativeAdItem.getDuration() / 1000));
            dateView.setVisibility(VISIBLE);
        } else {
            dateView.setVisibility(GONE);
        }

        releaseVideo();
        contentWidth = 0;
        // A local video file takes priority over an image. The progress bar stays visible until
        // the prepared listener hides it.
        if (AdManager.fileFor(nativeAdItem.getVideo()) != null) {
            mediaCard.setVisibility(VISIBLE);
            mediaContainer.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            Uri videoPath = Uri.parse(AdManager.fileFor(nativeAdItem.getVideo()).getPath());
            videoView.setVideoURI(videoPath);
        } else if (!TextUtils.isEmpty(nativeAdItem.getImage())) {
            mediaCard.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            mediaContainer.setVisibility(GONE);
            // A null drawable leaves contentWidth at 0 and clears the image.
            Drawable drawable = AdManager.loadDrawable(nativeAdItem.getImage());
            if(drawable != null) {
                // Images taller than 1.4:1 shrink the card width instead of growing its height
                float AspectRatio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                if (AspectRatio > 1.4) {
                    // Example: maxWidth 900 and a 600×1200 image give a ratio of 2.0, so
                    // contentWidth = 900 × 1.4 / 2 = 630. A ratio of 1.4 or less keeps the full
                    // width.
                    contentWidth = (int) (maxWidth * 1.4 / AspectRatio);
                }
            }
            imageView.setImageDrawable(drawable);
        } else {
            mediaCard.setVisibility(GONE);
        }
        badgeView.setVisibility(nativeAdItem instanceof NotificationAd ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dialogId == 0) {
            return;
        }
        background = Theme.chat_msgInDrawable;
        // Bounds are left 3dp, top 1dp, a width 14dp wider than the card's measured width, and the
        // whole view's height from the last layout.
        int l = AndroidUtilities.dp(3), t = AndroidUtilities.dp(1), w = AndroidUtilities.dp(14) + cardView.getMeasuredWidth(), h = measuredHeight;

        ImageUtils.setDrawableBounds(background, l, t, w, h);
        background.draw(canvas);
    }

    public long getDialogId() {
        return dialogId;
    }

    /**
     * Ignores a null message or one without an ad. Setting dialogId marks the view as bound, so
     * onDraw starts painting.
     */
    public void setNativeAdItem(MessageObject messageObject) {
        if (messageObject == null || messageObject.getNativeAd() == null) return;
        dialogId = 100L;
        message = messageObject;
        nativeAdItem = messageObject.getNativeAd();

        updateViews();
    }

    public MessageObject getMessage() {
        return message;
    }

    public VideoAd getNativeAdItem() {
        return nativeAdItem;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored before super.onLayout so the next onDraw uses the current height.
        measuredHeight = getMeasuredHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAdItem instanceof NotificationAdRecord)
            AdDialogManager.getInstance(UserConfig.selectedAccount).prepareAd((NotificationAdRecord) nativeAdItem);
        else if(nativeAdItem instanceof NotificationAd)
            NativeAdManager.getInstance(UserConfig.selectedAccount).trackImpression((NotificationAd) nativeAdItem);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Base for views that show one VodItem. Subclasses build their views in createView, then call
 * bindViews. bindViews wires clicks, applies the item's colour and radius, loads its image or a
 * placeholder, sets aspect fit from scaleType, and hides the progress view. Setters return this so
 * calls can be chained. Fields must be set before bindViews runs, except clickListener, which is
 * read on each click.
 */
package app.ui.media;

import app.sticker.RoundedBackground;

import app.vod2.VodItem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.R;
import org.telegram.ui.Components.AvatarImageView;
import org.telegram.ui.Components.RadialProgressView;

public abstract class MediaViewBinder {

    /**
     * Null, or an item without an image, sends bindViews to the placeholder path.
     */
    private VodItem media;

    private Bundle arguments;

    protected Context context;
    /**
     * 0 means no placeholder, and bindViews then stops after wiring the click.
     */
    private int placeholderResId;

    /**
     * Creates and returns a view associated with this object.
     *
     * @return the view
     */
    public abstract View createView();

    /**
     * Defaults to Fit, so aspect fit is on unless changed.
     */
    private MediaViewBinder.ScaleType scaleType = ScaleType.Fit;

    protected ClickListener clickListener;

    private MediaViewBinder.ProgressListener progressListener;

    protected MediaViewBinder(Context context) {
        this.context = context;
    }
    protected void bindViews(FrameLayout view, AvatarImageView avatarImageView, RadialProgressView progressView) {
        // Captured so the anonymous listener passes the binder rather than itself.
        MediaViewBinder binder = this;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after bindViews still works.
                if(clickListener != null) {
                    clickListener.onClick2(binder);
                }
            }
        });

        // Without an image view, only the click handler is wired.
        if(avatarImageView != null) {
            if(progressListener != null) {
                // Fires before the image is requested, whether or not one exists.
                progressListener.onProgress(this);
            }
            if (getMedia() != null && getMedia().getImage() != null) {
                // A raw colour of -2 skips the custom background and keeps the view's existing
                // one.
                if(getMedia().getRawColor() != -2) {
                    RoundedBackground background = new RoundedBackground();

                    background.setColor((int) getMedia().getColor());

                    // -1 keeps the background's default radius; otherwise the value is converted
                    // from dp to pixels, e.g. 8 becomes 8 times the screen density.
                    if(getMedia().getRadius() != -1) {
                        background.setRadius(AndroidUtilities.dp(getMedia().getRadius()));
                    }

                    avatarImageView.setBackground(background);
                }

                // Loads from the image path, showing the stock photo placeholder while loading.
                avatarImageView.getImageReceiver().setImage(ImageLocation.getForPath(getMedia().getImage()), null, null, null, ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.photo_placeholder_in), 0L, null, null, 1);
            } else if(placeholderResId != 0) {
                avatarImageView.setImageResource(placeholderResId);
            } else {
                // Leaving here skips the scale type and leaves the progress view visible.
                return;
            }

            // CenterCrop and CenterInside both turn aspect fit off, and FitCenterCrop leaves it
            // unchanged.
            switch (scaleType) {
                case CenterCrop:
                    avatarImageView.setAspectFit(false);
                    break;
                case CenterInside:
                    avatarImageView.setAspectFit(false);
                    break;
                case Fit:
                    avatarImageView.setAspectFit(true);
                    break;
                case FitCenterCrop:
                    break;
            }

            // INVISIBLE rather than GONE, so the spinner still takes its layout space.
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    public MediaViewBinder setArguments(Bundle arguments) {
        this.arguments = arguments;

        return this;
    }

    public Context getContext() {
        return this.context;
    }

    public VodItem getMedia() {
        return media;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public MediaViewBinder setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;

        return this;
    }

    public MediaViewBinder setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;

        return this;
    }

    public MediaViewBinder setMedia(VodItem media) {
        this.media = media;

        return this;
    }

    public interface ClickListener {
        /**
         * Receives the binder itself, so the handler can read its media.
         */
        void onClick2(MediaViewBinder view);
    }

    public interface ProgressListener {
        void onProgress(MediaViewBinder view);
    }
}

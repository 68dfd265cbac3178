/*
 * Groups the views that one native ad fills. The Builder wraps the root view, each setter stores
 * one asset view and returns the builder for chaining, and build hands back the holder. Asset
 * views that were never set stay null, so binding code must check each getter. The root is only
 * offered typed, as a ViewGroup or as a NativeAdView2.
 */
package app.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads2.AbstractVideoAdView;
import app.ads2.NativeAdView2;

/**
 * The views that show one native ad's assets inside its native ad layout, as the app binds them.
 */
public class NativeAdViews {
    private final View nativeView;
    private ImageView iconView;
    private ImageView imageView;
    private AbstractVideoAdView videoView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView brandView;
    private TextView callToActionView;

    /**
     * Private, so instances come only from the Builder, which creates one when it is constructed.
     */
    private NativeAdViews(View nativeView) {
        this.nativeView = nativeView;
    }

    /** The root of the ad's views. */
    public ViewGroup getNativeView() {
        // A root that is a plain View rather than a ViewGroup yields null here.
        return nativeView instanceof ViewGroup ? (ViewGroup) nativeView : null;
    }

    /** The root as the native ad layout that records the ad's impressions and clicks. */
    public NativeAdView2 getNativeAdView() {
        // Null unless the root is a NativeAdView2; a ViewGroup of another type still passes
        // getNativeView.
        return nativeView instanceof NativeAdView2 ? (NativeAdView2) nativeView : null;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public AbstractVideoAdView getVideoView() {
        return videoView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getBrandView() {
        return brandView;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }

    public static class Builder {
        /**
         * The builder fills this one instance directly and build does not copy it, so setters
         * called after build still change the returned holder.
         */
        private final NativeAdViews views;

        public Builder(View nativeView) {
            views = new NativeAdViews(nativeView);
        }

        public Builder setIconView(ImageView view) {
            views.iconView = view;
            return this;
        }

        public Builder setImageView(ImageView view) {
            views.imageView = view;
            return this;
        }

        public Builder setVideoView(AbstractVideoAdView view) {
            views.videoView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            views.titleView = view;
            return this;
        }

        public Builder setDescriptionView(TextView view) {
            views.descriptionView = view;
            return this;
        }

        public Builder setBrandView(TextView view) {
            views.brandView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            views.callToActionView = view;
            return this;
        }

        /**
         * Repeated calls return the same object.
         */
        public NativeAdViews build() {
            return views;
        }
    }
}

/*
 * Collects a native ad's container view and the child views for its icon, title, body, call to
 * action and rating, so they can be passed around as one object. A Builder takes the required
 * container, rejecting null, and takes the optional child views through chained setters. build
 * then creates an AdViewBinder, whose constructor copies each field from the builder. Child views
 * that were never set stay null in the binder.
 */
package ads.nativebanner;

import android.widget.ImageView;
import android.widget.TextView;

import app.ads2.NativeAdView2;

import com.google.android.gms.common.internal.Preconditions;

public class AdViewBinder {
    private final NativeAdView2 view;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView ctaView;
    private TextView ratingView;

    public TextView getCtaView() { return ctaView; }

    public TextView getRatingView() {
        return ratingView;
    }

    public TextView getBodyView() {
        return bodyView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public NativeAdView2 getView() { return view; }

    public TextView getTitleView() { return titleView; }

    /**
     * Copies all six references when the binder is constructed, reading them through Builder's
     * static accessors. Later setter calls on the same builder therefore leave an already built
     * binder unchanged.
     */
    public AdViewBinder(Builder builder) {
        view = Builder.getView(builder);
        iconView = Builder.getIconView(builder);
        titleView = Builder.getTitleView(builder);
        bodyView = Builder.getBodyView(builder);
        ctaView = Builder.getCtaView(builder);
        ratingView = Builder.getRatingView(builder);
    }

    public static class Builder {
        private final NativeAdView2 view;
        private ImageView iconView;
        private TextView titleView;
        private TextView bodyView;
        private TextView ctaView;
        private TextView ratingView;

        /**
         * The container is the only value checked; every child view setter accepts null.
         */
        public Builder(NativeAdView2 view) {
            Preconditions.checkNotNull(view, "NativeAdView cannot be null.");
            this.view = view;
        }

        public static NativeAdView2 getView(Builder builder) { return builder.view; }
        public static ImageView getIconView(Builder builder) { return builder.iconView; }
        public static TextView getTitleView(Builder builder) { return builder.titleView; }
        public static TextView getBodyView(Builder builder) { return builder.bodyView; }
        public static TextView getCtaView(Builder builder) { return builder.ctaView; }
        public static TextView getRatingView(Builder builder) { return builder.ratingView; }

        public AdViewBinder build() {
            return new AdViewBinder(this);
        }

        /**
         * Each setter returns this builder, so calls can be chained before build.
         */
        public Builder setCtaView(TextView ctaView) {
            this.ctaView = ctaView;
            return this;
        }

        public Builder setRatingView(TextView ratingView) {
            this.ratingView = ratingView;
            return this;
        }

        public Builder setBodyView(TextView bodyView) {
            this.bodyView = bodyView;
            return this;
        }

        public Builder setIconView(ImageView iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }
    }
}

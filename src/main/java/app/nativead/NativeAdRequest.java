/*
 * Extends the base ad request with two native options that are set through its Builder. The
 * Builder starts with muted true and the corner at TOP_RIGHT, and its setters chain. build copies
 * both values into final fields, next to whatever the base builder holds.
 */
package app.nativead;

import app.ads2.Corner;
import request.AdRequest;

/**
 * An EvlaZo native ad request: whether its video starts muted and where its close button sits.
 */
public class NativeAdRequest extends AdRequest {
    private final boolean muted;
    private final Corner metadata;

    private NativeAdRequest(Builder builder) {
        // The base constructor takes the ad unit id and the other base settings from the same
        // builder.
        super(builder);
        muted = builder.muted;
        metadata = builder.metadata;
    }

    public boolean isMuted() {
        return muted;
    }

    public Corner getMetadata() {
        return metadata;
    }

    public static class Builder extends AdRequest.Builder {
        private boolean muted = true;
        private Corner metadata = Corner.TOP_RIGHT;

        public Builder(String adUnitId) {
            super(adUnitId);
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setMetadata(Corner metadata) {
            this.metadata = metadata;
            return this;
        }

        @Override
        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}

/*
 * Extends the base ad request with a screen corner for the native ad, which is carried from the
 * builder into the built request.
 */
package ads.nativebanner;

import app.ads2.Corner;

import request.AdRequest;

public class NativeAdRequestConfiguration extends AdRequest {
    private Corner position;

    public Corner getPosition() {
        return position;
    }

    public NativeAdRequestConfiguration(RequestConfigBuilder builder) {
        super(builder);

        position = RequestConfigBuilder.getPosition(builder);
    }

    public static class RequestConfigBuilder extends AdRequest.Builder {
        /**
         * Defaults to TOP_RIGHT when setPosition is never called. setPosition stores its argument
         * unchecked, so null is kept as given.
         */
        private Corner position = Corner.TOP_RIGHT;

        public RequestConfigBuilder(String placementId) {
            super(placementId);
        }

        public static Corner getPosition(RequestConfigBuilder builder) {
            return builder.position;
        }

        public RequestConfigBuilder setPosition(Corner position) {
            this.position = position;
            return this;
        }

        @Override
        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}

package app.appopen;

import request.AdRequest;

public class AppOpenAdRequest extends AdRequest {

    private int timeout;
    private String placement;

    /**
     * Values are copied at build time, so later builder changes never affect a built request.
     * Unset values stay timeout 0 and placement null.
     */
    private AppOpenAdRequest(Builder builder) {
        super(builder);
        this.placement = builder.placement;
        this.timeout = builder.timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getPlacement() {
        return placement;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static class Builder extends AdRequest.Builder {

        private String placement;
        private int timeout;

        public Builder(String clientCode) {
            super(clientCode);

        }

        /**
         * Returns a new {@link AppOpenAdRequest} built from this builder.
         *
         * @return the instance of the {@link AppOpenAdRequest} that you can use to load an ad.
         */
        @Override
        public AppOpenAdRequest build() {
            return new AppOpenAdRequest(this);
        }

        /**
         * Returns this builder so setters chain before build().
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

    }

}

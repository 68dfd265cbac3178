/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the start settings. */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public class InitializationConfig {
    public final String applicationId;

    InitializationConfig(String applicationId) {
        this.applicationId = applicationId;
    }

    public static class Builder {
        private final String applicationId;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder setNativeValidatorDisabled() {
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(applicationId);
        }
    }
}

/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the start settings. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;

    PAGConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int icon) {
            return this;
        }

        public Builder setPAConsent(int consent) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}

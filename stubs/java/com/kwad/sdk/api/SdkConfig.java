// Stand-in for the Kuaishou (KS) ad SDK: SdkConfig.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The flag is dropped here; the real builder records it.
         */
        public Builder showNotification(boolean b) {
            return this;
        }

        public Builder debug(boolean b) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}

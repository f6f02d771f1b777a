// Stand-in for the Pangle (TT) ad SDK: TTAdConfig.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub ignores every builder option except appId; Pangle's TTAdConfig keeps each one
         * for the SDK.
         */
        public Builder useTextureView(boolean b) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean b) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean b) {
            return this;
        }

        public Builder debug(boolean b) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean b) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}

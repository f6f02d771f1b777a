// Stand-in for the Bird (angel) ad SDK: AdConfig, the ad request.
package com.bird.angel;

public class AdConfig {
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            config.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            config.expressWidth = widthDp;
            config.expressHeight = heightDp;
            return this;
        }

        public Builder setRewardName(String name) {
            config.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            config.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}

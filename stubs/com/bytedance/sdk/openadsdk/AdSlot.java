/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String id) {
            s.codeId = id;
            return this;
        }

        /**
         * This and the setters below drop their values; Pangle's AdSlot keeps them for the ad
         * request.
         */
        public Builder setExpressViewAcceptedSize(float w, float h) {
            return this;
        }

        public Builder setSupportDeepLink(boolean b) {
            return this;
        }

        public Builder setAdCount(int n) {
            return this;
        }

        public Builder setIsAutoPlay(boolean b) {
            return this;
        }

        public Builder setUserID(String id) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int o) {
            return this;
        }

        public Builder setImageAcceptedSize(int w, int h) {
            return this;
        }

        public AdSlot build() {
            return s;
        }
    }
}

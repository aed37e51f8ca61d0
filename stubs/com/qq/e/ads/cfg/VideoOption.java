/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Setters ignore their values here, unlike the real builder, so build carries no settings.
     */
    public static class Builder {
        public Builder setAutoPlayMuted(boolean b) {
            return this;
        }

        public Builder setDetailPageMuted(boolean b) {
            return this;
        }

        public Builder setAutoPlayPolicy(int p) {
            return this;
        }

        public Builder setNeedCoverImage(boolean b) {
            return this;
        }

        public Builder setNeedProgressBar(boolean b) {
            return this;
        }

        public Builder setEnableDetailPage(boolean b) {
            return this;
        }

        public Builder setEnableUserControl(boolean b) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}

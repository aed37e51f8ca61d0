/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String appName;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String id) {
            c.appId = id;
            return this;
        }

        public Builder appName(String name) {
            c.appName = name;
            return this;
        }

        public TTAdConfig build() {
            return c;
        }
    }
}

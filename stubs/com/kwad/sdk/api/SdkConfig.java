/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    String appName;

    public static class Builder {
        private final SdkConfig c = new SdkConfig();

        public Builder appId(String id) {
            c.appId = id;
            return this;
        }

        public Builder appName(String name) {
            c.appName = name;
            return this;
        }

        public Builder showNotification(boolean b) {
            return this;
        }

        public Builder debug(boolean b) {
            return this;
        }

        public SdkConfig build() {
            return c;
        }
    }
}

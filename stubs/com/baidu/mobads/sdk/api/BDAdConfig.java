/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: see com.adstandin.AdStandIn. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    static String appsid;
    private String id;

    /** Makes the settings current; loads before it answer an error. */
    public void init() {
        appsid = id;
    }

    public static class Builder {
        private final BDAdConfig c = new BDAdConfig();

        public Builder setAppName(String name) {
            return this;
        }

        public Builder setAppsid(String id) {
            c.id = id;
            return this;
        }

        public BDAdConfig build(Context context) {
            return c;
        }
    }
}

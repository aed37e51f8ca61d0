/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.core.api;

import com.adstandin.AdStandIn;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error a stand-in load answers: no placement id, or no init. */
    public static AdError noAd() {
        return new AdError(String.valueOf(AdStandIn.NO_AD), ATSDK.isInited() ? "placement id is empty" : "sdk not initialised");
    }

    /** The placement id a load may use: null (so the load fails) before init. */
    public static String id(String placementId) {
        return ATSDK.isInited() ? placementId : null;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}

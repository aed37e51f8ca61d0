/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.comm.util;

import com.adstandin.AdStandIn;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The error every stand-in load answers when the position id is empty. */
    public static AdError noAd() {
        return new AdError(AdStandIn.NO_AD, "position id is empty");
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}

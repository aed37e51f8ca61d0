/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    SHOWED("shown already"), OVERDUE("expired"), NONE_CACHE("video not cached"), VALID("valid");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

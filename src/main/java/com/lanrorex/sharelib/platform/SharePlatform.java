package com.lanrorex.sharelib.platform;

/**
 * A platform a user shares to (and may sign in with).
 */
public class SharePlatform extends LoginPlatform {

    public SharePlatform(String name, int userType) {
        super(name, userType);
    }
}

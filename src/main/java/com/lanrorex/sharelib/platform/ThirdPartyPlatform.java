/*
 * Another handle on SharePlatforms.WECHAT for sign-in callers.
 */
package com.lanrorex.sharelib.platform;

public class ThirdPartyPlatform {
    public static final LoginPlatform WECHAT = SharePlatforms.WECHAT;
}

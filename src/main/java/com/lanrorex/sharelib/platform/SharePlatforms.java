/*
 * WeChat platforms named by their social SDK names, both with user type 2.
 */
package com.lanrorex.sharelib.platform;

public class SharePlatforms {
    public static final SharePlatform WECHAT = new SharePlatform("Wechat", 2);
    public static final SharePlatform WECHAT_MOMENTS = new SharePlatform("WechatMoments", 2);
}

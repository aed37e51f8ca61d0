/*
 * Exposes the WeChat sign-in platform, the same object that SharePlatforms.WECHAT holds.
 */
package com.lanrorex.sharelib.channel;

import com.lanrorex.sharelib.platform.LoginPlatform;
import com.lanrorex.sharelib.platform.SharePlatforms;

public class ShareChannel {
    public static final LoginPlatform WECHAT = SharePlatforms.WECHAT;
}

package com.lanrorex.sharelib;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * Starts the social SDK once the user has accepted the privacy agreement.
 */
public class ShareLibHelper {

    public static void init(Context context) {
        ShareSDK.initSDK(context.getApplicationContext());
    }
}

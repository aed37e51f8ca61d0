/*
 * SDK listener for share results that only logs each outcome with the platform's name.
 */
package com.lanrorex.sharelib.share;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Hears the outcome of a share and logs it.
 */
public class ShareListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The result map is ignored, and nothing is passed back to the code that started the
        // share.
        LogUtils.i("share done", platform.getName());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Failures also log the throwable.
        LogUtils.e("share failed", platform.getName(), t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtils.i("share cancelled", platform.getName());
    }
}

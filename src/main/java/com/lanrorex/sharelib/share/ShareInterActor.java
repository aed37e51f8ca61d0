package com.lanrorex.sharelib.share;

import com.lanrorex.sharelib.platform.SharePlatform;

/**
 * Supplies a share sheet with the data and parameters for the platform picked, and hears the outcome.
 */
public interface ShareInterActor<T> {
    T getShareData(SharePlatform platform);

    ShareParams getShareParams(SharePlatform platform, T data);

    void onShare(SharePlatform platform);

    void onCancel();
}

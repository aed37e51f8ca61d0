package com.lanrorex.sharelib.share;

import cn.sharesdk.framework.Platform;

/**
 * What is shared: title, text, link and image.
 */
public class ShareParams extends Platform.ShareParams {
}

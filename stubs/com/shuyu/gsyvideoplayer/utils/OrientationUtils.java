// Stand-in for GSYVideoPlayer's orientation helper (com.shuyu.gsyvideoplayer.utils): no sensor
// listener is held, so there is nothing to release.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    public void releaseListener() {
    }
}

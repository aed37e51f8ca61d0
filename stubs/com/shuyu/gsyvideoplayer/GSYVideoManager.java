// Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer): keeps the mute flag and the
// player that is playing, so releaseAllVideos can end it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        // no sound is played
    }

    public void setCurrent(GSYVideoPlayer player) {
        current = player;
    }

    public GSYVideoPlayer getCurrent() {
        return current;
    }

    /** Ends the playing video: its player gets onCompletion and stops. */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = INSTANCE.current;
        if (player != null) {
            player.onCompletion();
            player.release();
        }
    }
}

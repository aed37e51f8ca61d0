/*
 * Mutable playback state for one VideoAdBean: a status from the STATUS_ constants, the play
 * position and start time, and flags for autoplay and resume-after-pause. All fields are public
 * and unchecked, so callers move the state forward themselves.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;

public class VideoPlayInfo implements Serializable {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_END = 3;
    public static final int STATUS_ERROR = 4;

    public VideoAdBean videoAdBean;
    /**
     * Starts at STATUS_IDLE (0); nothing checks that assigned values fall within the five
     * constants 0 to 4.
     */
    public int status = STATUS_IDLE;//播放状态
    public long playPositionMillis = 0;//视频播放的位置
    public long platStartTime = 0;//播放开始的时间
    public int scene = 2;
    public int playType = 1;
    public boolean autoPlay=true;//是否自动播放
    public boolean isResumeFromPause = false;//是否暂停过
    public String clickId = "";

    /**
     * Keeps the bean by reference, so later changes to it show through this object.
     */
    public VideoPlayInfo(VideoAdBean videoAdBean) {
        this.videoAdBean = videoAdBean;
    }
}

/*
 * Lists events for a video ad: show, click with a point, start, pause, resume, end, error with
 * code and message, page close, reward and deep-link click. Every method is abstract and receives
 * the video's play info.
 */
package androidx.appcompat.widget.shadow.interfaces;

import android.graphics.PointF;

import androidx.appcompat.widget.shadow.model.VideoPlayInfo;

public interface AdVideoPlayListener {
    void onAdShow(VideoPlayInfo videoPlayInfo);

    void onAdClick(VideoPlayInfo videoPlayInfo, PointF point);

    void onVideoStart(VideoPlayInfo videoPlayInfo, boolean isFirst);

    void onVideoPause(VideoPlayInfo videoPlayInfo);

    void onVideoResume(VideoPlayInfo videoPlayInfo);

    void onVideoEnd(VideoPlayInfo videoPlayInfo);

    void onVideoError(VideoPlayInfo videoPlayInfo, int errorCode, String msg);

    void onVideoPageClose(VideoPlayInfo videoPlayInfo);

    void onUserReward(VideoPlayInfo videoPlayInfo);

    void onAdDeeplinkClick(VideoPlayInfo videoPlayInfo);
}

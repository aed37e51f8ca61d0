// Stand-in for GSYVideoPlayer's playing player (com.shuyu.gsyvideoplayer.video.base): decodes
// nothing. A set-up source "plays" for DURATION_MS of looper time: prepared, a progress tick each
// second, auto-completion at the end; an empty source reports an error. Pause and resume hold and
// continue the clock.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.io.File;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    /**
     * Every source plays for exactly this long, whatever the media's real length, because nothing
     * is decoded.
     */
    public static final int DURATION_MS = 5000;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int TICK_MS = 1000;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mPosition;
    protected VideoAllCallBack mVideoAllCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            mPosition = Math.min(mPosition + TICK_MS, DURATION_MS);
            setProgressAndTime(mPosition * 100 / DURATION_MS, 0, mPosition, DURATION_MS, false);
            if (mPosition >= DURATION_MS) {
                onAutoCompletion();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrent(this);
        mPosition = 0;
        handler.removeCallbacks(tick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty url fails here; any other url is prepared, even one that the real
                // player could not reach or decode.
                if (TextUtils.isEmpty(mUrl)) {
                    onError(-1, 0);
                } else {
                    onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
        mHadPlay = true;
        if (mTextureView == null) {
            mTextureView = new GSYRenderView();
        }
        mCurrentState = CURRENT_STATE_PLAYING;
        handler.postDelayed(tick, TICK_MS);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
    }

    public void onAutoCompletion() {
        handler.removeCallbacks(tick);
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    public void onCompletion() {
        handler.removeCallbacks(tick);
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public void onError(int what, int extra) {
        handler.removeCallbacks(tick);
        mCurrentState = CURRENT_STATE_ERROR;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            handler.removeCallbacks(tick);
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mCurrentState = CURRENT_STATE_NORMAL;
        if (GSYVideoManager.instance().getCurrent() == this) {
            GSYVideoManager.instance().setCurrent(null);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    /** A double tap pauses a playing video and resumes a paused one. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }
}

// Stand-in for GSYVideoPlayer's base player view (com.shuyu.gsyvideoplayer.video.base): a frame
// holding the subclass's layout and the fields subclasses read.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected boolean mHadPlay;
    protected int mRotate;
    protected GSYRenderView mTextureView;
    protected boolean mCache;
    protected File mCachePath;
    protected String mTitle;
    protected String mUrl;
    protected boolean mIfCurrentIsFullscreen;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        this(context, false);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
    }

    public abstract boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title);

    /** A new player of the same class over the activity's content, set up with the same source. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        try {
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            full.setUp(mUrl, mCache, mCachePath, mTitle);
            return full;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back from full screen: the full-screen player is taken off its parent. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
    }
}

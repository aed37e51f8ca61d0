// Stand-in for GSYVideoPlayer's standard player (com.shuyu.gsyvideoplayer.video): adds the cover
// (thumb) view, shown until the video is prepared, and the touch-widget switch.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    protected View mThumbImageView;
    protected boolean mIsTouchWiget = true;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returning 0 makes init inflate no layout in this stub, unlike GSYVideoPlayer's standard
        // player, which inflates its own layout with controls.
        return 0;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null) {
            removeView(mThumbImageView);
        }
        mThumbImageView = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mThumbImageView != null) {
            mThumbImageView.setVisibility(GONE);
        }
    }
}

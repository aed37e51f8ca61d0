/*
 * Plays a single video ad inside the GSY standard player and reports its lifecycle to a listener
 * held in static fields. The listener, the ad bean and a VideoPlayInfo are static, so the inline
 * player and its fullscreen copy read and update the same objects. Playback callbacks update the
 * info's status and position and forward it: startPlayLogic fires onAdShow, onPrepared fires
 * onVideoStart, progress drives a seconds countdown, and auto completion grants the reward, ends
 * the video and shows the end screen with the close icon. Switching to and from fullscreen copies
 * the per-instance source and type fields across.
 */
package androidx.appcompat.widget.shadow.gsyvideo;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.shadow.interfaces.AdVideoPlayListener;
import androidx.appcompat.widget.shadow.model.VideoAdBean;
import androidx.appcompat.widget.shadow.model.VideoPlayInfo;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;

import com.lanrorex.adlib.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdSampleVideo extends StandardGSYVideoPlayer {

    /**
     * Static, so every instance, the fullscreen copy included, reports to the same listener and
     * changes the same play info; the activity sets the listener and clears all three in its
     * onDestroy.
     */
    static public AdVideoPlayListener adVideoPlayListener;
    static public VideoAdBean videoAdBean;
    static public VideoPlayInfo mVideoPlayInfo;

    private TextView tv_git_it_now_back;
    private TextView tv_goto;
    private ImageView icon_close_video;
    private ImageView img_voiceMute_status;
    private TextView tv_ad_title;
    private TextView tv_ad_dec;
    private TextView tv_video_time;
    private View advideoplayfinishview;

    /**
     * Filled by the list overloads of setUp; mSourcePosition indexes into it, and the fullscreen
     * hand-off copies both.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();

    /**
     * These four values are only copied between the inline and fullscreen players; of them only
     * mSourcePosition affects playback, by choosing the list entry.
     */
    private int mType = 0;

    private int mTransformSize = 0;

    private int mSourcePosition = 0;

    private String mTypeText = "标准";

    private RelativeLayout layoutBottom;
    /**
     * Starts true, so the first tap passes true to the manager and leaves the flag false, which
     * shows the voice-close icon.
     */
    private boolean isNeedMute = true;

    public AdSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdSampleVideo(Context context) {
        super(context);
    }

    public AdSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    private void initView() {
        tv_goto = (TextView) findViewById(R.id.tv_goto);
        tv_ad_dec = (TextView) findViewById(R.id.tv_ad_dec);
        tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
        layoutBottom = findViewById(R.id.layoutbottom);
        tv_video_time = findViewById(R.id.tv_video_time);
        icon_close_video = (ImageView) findViewById(R.id.icon_close_video);
        img_voiceMute_status = (ImageView) findViewById(R.id.img_voice_status);
        tv_git_it_now_back = (TextView) findViewById(R.id.tv_git_it_now_back);
        advideoplayfinishview = findViewById(R.id.advideoplayfinishview);
        // The flag is passed to the manager before it is toggled. The icon is then picked from the new
        // value.
        img_voiceMute_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.instance().setNeedMute(isNeedMute);
                isNeedMute = !isNeedMute;
                img_voiceMute_status.setImageResource(isNeedMute ? R.drawable.icon_video_voice_open : R.drawable.icon_video_voice_close);
            }
        });

        tv_goto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int[] location = new int[2];
                tv_goto.getLocationInWindow(location);
                int tempx = location[0];
                int tempy = location[1];
                // The button's window coordinates are sent with the click along with the shared
                // play info.
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onAdClick(mVideoPlayInfo, new PointF(tempx, tempy));
                }

            }
        });

        tv_git_it_now_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int[] location = new int[2];
                tv_git_it_now_back.getLocationInWindow(location);
                int tempx = location[0];
                int tempy = location[1];
                if (adVideoPlayListener != null)
                    adVideoPlayListener.onAdClick(mVideoPlayInfo, new PointF(tempx, tempy));

            }
        });


        tv_goto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int[] location = new int[2];
                tv_goto.getLocationInWindow(location);
                int tempx = location[0];
                int tempy = location[1];
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onAdClick(mVideoPlayInfo, new PointF(tempx, tempy));
                }

            }
        });
    }

    /**
     * Lets the hosting activity attach its own close handling; the icon is hidden in onPrepared
     * and shown again on auto completion.
     */
    public ImageView getCloseAdImageview(){
        return icon_close_video;
    }

    private void resolveRotateUI() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation((float) mRotate);
        mTextureView.requestLayout();
    }

    /**
     * Does nothing before playback has started; setShowType is static on GSYVideoType, so the
     * default type applies to every player.
     */
    private void resolveTypeUI() {
        if (!mHadPlay) {
            return;
        }
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        changeTextureViewShowType();
        if (mTextureView != null)
            mTextureView.requestLayout();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Status becomes END before the listener runs, so onUserReward and then onVideoEnd both
        // see the ended state.
        if (mVideoPlayInfo != null) mVideoPlayInfo.status = VideoPlayInfo.STATUS_END;
        if (adVideoPlayListener != null) {
            adVideoPlayListener.onUserReward(mVideoPlayInfo);
            adVideoPlayListener.onVideoEnd(mVideoPlayInfo);
        }

        // videoAdBean is read without a null check, so setVideoAdBean must have been called before
        // playback reaches its end.
        tv_ad_title.setText(videoAdBean.getEndTitle());
        tv_ad_dec.setText(videoAdBean.getEndDesc());
        icon_close_video.setVisibility(VISIBLE);
        advideoplayfinishview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        Log.d("AdVideo", "progress = " + progress + " secProgress = " + secProgress + " currentTime = " + currentTime + "  totalTime = " + totalTime + "  forceChange = " + forceChange);
        // Integer division floors to whole seconds: total 15000 with current 13500 gives 1, which
        // is shown; current 14200 gives 0, so the countdown hides during the last second.
        int left = (totalTime - currentTime) / 1000;
        if (left > 0) {
            tv_video_time.setText("" + left);
            tv_video_time.setVisibility(View.VISIBLE);
        } else {
            tv_video_time.setVisibility(View.GONE);
        }

        // Keeps the shared info's position current so later pause and close callbacks report the
        // latest point.
        if (mVideoPlayInfo != null) mVideoPlayInfo.playPositionMillis = currentTime;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Marks ERROR before notifying the listener with the fixed video error code.
        if (mVideoPlayInfo != null) mVideoPlayInfo.status = VideoPlayInfo.STATUS_ERROR;
        if (adVideoPlayListener != null)
            adVideoPlayListener.onVideoError(mVideoPlayInfo, ADConstants.ERROR_VIDEO_ERROR, "视频广告播放失败");
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Resets to IDLE, whereas onAutoCompletion marks END.
        if (mVideoPlayInfo != null) mVideoPlayInfo.status = VideoPlayInfo.STATUS_IDLE;
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // 禁用双击
    }


    /**
     * Plays the entry at mSourcePosition, the first by default; an empty list makes get throw
     * before the player is set up.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;

        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    /**
     * Replaces both static objects; the VideoPlayInfo is built fresh from the new bean, so fields
     * from a previous ad are not reused.
     */
    public void setVideoAdBean(VideoAdBean videoAdBean_parma) {
        videoAdBean = videoAdBean_parma;
        mVideoPlayInfo = new VideoPlayInfo(videoAdBean);
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // Each start resets position to zero, marks playing and sets playType 1, while the
        // activity's pause and resume set 2; onAdShow fires even when no play info exists.
        if (mVideoPlayInfo != null) {
            mVideoPlayInfo.playPositionMillis = 0;
            mVideoPlayInfo.status = VideoPlayInfo.STATUS_PLAYING;
            mVideoPlayInfo.playType = 1;
        }
        if (adVideoPlayListener != null) adVideoPlayListener.onAdShow(mVideoPlayInfo);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (adVideoPlayListener != null)
            adVideoPlayListener.onVideoStart(mVideoPlayInfo, false);

        // Hides the close icon and end view so a replay starts without the end screen.
        icon_close_video.setVisibility(GONE);
        advideoplayfinishview.setVisibility(View.GONE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Copies this player's source and type state onto the fullscreen instance built by the
        // superclass, then applies the default show type to it.
        AdSampleVideo sampleVideo = (AdSampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.mSourcePosition = mSourcePosition;
        sampleVideo.mType = mType;
        sampleVideo.mTransformSize = mTransformSize;
        sampleVideo.mUrlList = mUrlList;
        sampleVideo.mTypeText = mTypeText;
        sampleVideo.resolveTypeUI();
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // gsyVideoPlayer is the fullscreen player being left; its fields are copied back and the
        // list is set up again with the current cache flag, path and title so the inline view
        // keeps the chosen entry.
        if (gsyVideoPlayer != null) {
            AdSampleVideo sampleVideo = (AdSampleVideo) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mType = sampleVideo.mType;
            mTransformSize = sampleVideo.mTransformSize;
            mTypeText = sampleVideo.mTypeText;
            setUp(mUrlList, mCache, mCachePath, mTitle);
            resolveTypeUI();
        }
    }

}

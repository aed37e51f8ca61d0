/*
 * Hosts the video ad player full screen: a static starter stores the listener on AdSampleVideo and
 * opens the activity with the ad bean as an intent extra. onCreate hands the bean to the player,
 * sets the cover as thumbnail, and starts playback either at once or when the shared-element enter
 * transition ends. Pause and resume update the shared play info and notify the listener, the close
 * icon releases playback and finishes the page, and onDestroy clears the static state shared with
 * the player.
 */
package androidx.appcompat.widget.shadow.gsyvideo;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.shadow.interfaces.AdVideoPlayListener;
import androidx.appcompat.widget.shadow.model.VideoAdBean;
import androidx.appcompat.widget.shadow.model.VideoPlayInfo;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.lanrorex.adlib.R;
import com.lanrorex.adlib.databinding.ActivityGsyVideoPlayBinding;
import com.lanrorex.basebiz.BaseActivity;
import com.lanrorex.basebiz.AppContextHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class AdVideoPlayActivity extends BaseActivity {

    public static final String KEY_VIDEO_BEAN = "key_video_bean";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    /**
     * Static copy of the current bean, set in handleIntent and cleared in onDestroy.
     */
    private static VideoAdBean mVideoAdBean;

    private ActivityGsyVideoPlayBinding binding;
    private OrientationUtils orientationUtils;
    private Transition transition;
    private boolean isTransition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarLightMode(false);
        setHideNavigationBar(true);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gsy_video_play);

        // handleIntent runs first because starting playback in initTransition needs the bean and
        // source already set on the player.
        handleIntent(getIntent());
        initTransition();
    }

    @Override
    public String getPageName() {
        return "AdVideoPage";
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // The extra must hold a bean, since getUrl is called on it below; it goes to the
            // player before setUp, which caches while playing and uses an empty title.
            mVideoAdBean = (VideoAdBean) intent.getSerializableExtra(KEY_VIDEO_BEAN);
            binding.videoPlayer.setVideoAdBean(mVideoAdBean);
            binding.videoPlayer.setUp(mVideoAdBean.getUrl(), true, "");

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cover is loaded only when it is not empty. Otherwise the thumb stays an empty
            // ImageView.
            if (ObjectUtils.isNotEmpty(mVideoAdBean.getCover()))
                Glide.with(this).load(mVideoAdBean.getCover()).centerCrop().into(imageView);
            binding.videoPlayer.setThumbImageView(imageView);

        }

        binding.videoPlayer.setIsTouchWiget(false);

        // This icon is the only way out, since onBackPressed is overridden empty; the page-close
        // callback fires after closeVideo has released playback and arranged for finishing.
        binding.videoPlayer.getCloseAdImageview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
                if (AdSampleVideo.adVideoPlayListener != null) {
                    AdSampleVideo.adVideoPlayListener.onVideoPageClose(AdSampleVideo.mVideoPlayInfo);
                }
            }
        });
    }

    /**
     * Callbacks are cleared before releaseAllVideos() so teardown does not reach the listener.
     */
    public void closeVideo(){
        binding.videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();

        // With a transition, super.onBackPressed is called directly, bypassing this class's empty
        // override; otherwise finish runs after 500 ms and is followed by a fade.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    private void initTransition() {
        // Without a transition playback starts immediately; with one, the listener starts it when
        // the enter transition ends.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(binding.videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            binding.videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(21)
    private boolean addTransitionListener() {
        // Returns whether a listener was attached; when the window has no shared-element enter
        // transition, nothing starts playback from this path.
        transition = getWindow().getSharedElementEnterTransition();
        boolean flag = false;
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    binding.videoPlayer.startPlayLogic();
                    // The listener removes itself so playback is started only once.
                    transition.removeListener(this);
                }
            });
            flag = true;
        }
        return flag;
    }

    public static void startVideoPlay(VideoAdBean adBean, AdVideoPlayListener adVideoPlayListener_parma) {
        Intent intent = new Intent(AppContextHolder.getContext(), AdVideoPlayActivity.class);
        intent.putExtra(AdVideoPlayActivity.KEY_VIDEO_BEAN, adBean);
        // The listener is stored statically before the activity starts, so the player can report
        // to it as soon as it exists; the bean travels as a serializable extra.
        AdSampleVideo.adVideoPlayListener = adVideoPlayListener_parma;
        ActivityUtils.startActivity(intent);
    }

    /**
     * Both loading-dialog hooks do nothing on this page.
     */
    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    protected void doShowLoadingDialog(String text, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {

    }


    @Override
    public void onBackPressed() {
    }

    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared static state is cleared after super.onDestroy so a later launch does not see this
        // ad's info or listener, then the player is released.
        AdSampleVideo.mVideoPlayInfo = null;
        mVideoAdBean = null;
        AdSampleVideo.adVideoPlayListener = null;

        binding.videoPlayer.release();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.videoPlayer.onVideoPause();

        // Pause and resume write the same values, playType 2 with resume-from-pause set, and
        // status stays PLAYING even while paused, before the listener is told.
        if (AdSampleVideo.mVideoPlayInfo != null) {
            AdSampleVideo.mVideoPlayInfo.playType = 2;
            AdSampleVideo.mVideoPlayInfo.isResumeFromPause = true;
            AdSampleVideo.mVideoPlayInfo.status = VideoPlayInfo.STATUS_PLAYING;
        }

        if (AdSampleVideo.adVideoPlayListener != null) AdSampleVideo.adVideoPlayListener.onVideoPause(AdSampleVideo.mVideoPlayInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoPlayer.onVideoResume();
        // The navigation bar is hidden again on each resume.
        BarUtils.setNavBarVisibility(this,false);
        if (AdSampleVideo.mVideoPlayInfo != null) {
            AdSampleVideo.mVideoPlayInfo.playType = 2;
            AdSampleVideo.mVideoPlayInfo.isResumeFromPause = true;
            AdSampleVideo.mVideoPlayInfo.status = VideoPlayInfo.STATUS_PLAYING;
        }
        if (AdSampleVideo.adVideoPlayListener != null) AdSampleVideo.adVideoPlayListener.onVideoResume(AdSampleVideo.mVideoPlayInfo);
    }


}

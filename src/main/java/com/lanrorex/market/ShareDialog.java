/*
 * Shows a full-screen dialog, anchored to the bottom, that offers WeChat and WeChat Moments
 * sharing and has a slot for caller content above the buttons. The constructors inflate the
 * layout, wire the click handlers and build the entry animations. The caller then sets a
 * ShareInterActor and calls showDialog. A platform click asks the interactor for data, posts the
 * share to the UI thread and dismisses the dialog. The posted task builds ShareParams through the
 * interactor, attaches the dialog's ShareListener, starts the share and then reports onShare.
 */
package com.lanrorex.market;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanrorex.popstar.R;
import com.lanrorex.popstar.databinding.ShareDialogBinding;
import com.lanrorex.sharelib.platform.SharePlatform;
import com.lanrorex.sharelib.platform.SharePlatforms;
import com.lanrorex.sharelib.share.ShareInterActor;
import com.lanrorex.sharelib.share.ShareListener;
import com.lanrorex.sharelib.share.ShareParams;

/**
 * T is the payload type that the interactor returns from getShareData and takes back in
 * getShareParams.
 */
public class ShareDialog<T> extends Dialog {
    private ShareDialogBinding binding;
    /**
     * Both animations are set to null by dismiss(), so calling showDialog again after a dismiss
     * skips them.
     */
    private ScaleAnimation scaleAnimation;
    private TranslateAnimation translateAnimation;
    private ShareListener shareListener;
    private ShareInterActor<T> shareInterActor;

    public ShareDialog(Context context) {
        this(context, R.style.ShareDialog);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * 设置dialo对话框样式
     */
    private void changeDialogStyle() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (null != lp) {
                // Fills the whole screen and anchors the window to the bottom edge.
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Does nothing when no interactor is set. The data is fetched at once, but the share runs 1 ms
     * later on the UI thread, after the click handler's dismiss().
     */
    private void doShare(SharePlatform shareType) {
        //先回调接口获取数据
        if (shareInterActor != null) {
            T data = shareInterActor.getShareData(shareType);
            //执行分享
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    share(shareType, data);
                    //回调参数传递，回传数据
                    shareInterActor.onShare(shareType);
                }
            }, 1);

        }
    }

    private void initView() {
        shareListener = new ShareListener();
        binding = ShareDialogBinding.inflate(getLayoutInflater());
        // The content is sized to the screen's pixel width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        setContentView(binding.getRoot(), params);

        changeDialogStyle();

        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always dismisses; onCancel is called only if an interactor is set.
                if (shareInterActor != null) {
                    shareInterActor.onCancel();
                }
                dismiss();
            }
        });

        binding.weixinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doShare runs before dismiss, so getShareData is called while the dialog is still
                // showing.
                doShare(SharePlatforms.WECHAT);
                dismiss();
            }
        });

        binding.weixinFriendGroupLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(SharePlatforms.WECHAT_MOMENTS);
                dismiss();
            }
        });

        // The top panel grows from 80% to full size around its own centre over 300 ms.
        scaleAnimation = new ScaleAnimation(0.8f, 1f,
                0.8f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        binding.topContainer.setAnimation(scaleAnimation);


        // The bottom panel slides up from 200 px below its resting place over 300 ms.
        translateAnimation = new TranslateAnimation(0, 0, 200, 0);
        translateAnimation.setDuration(300);
        binding.bottomContainer.setAnimation(translateAnimation);
    }


    /**
     * The view fills topContainer and sits at the bottom centre of it.
     */
    public void addTopContent(View view) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        binding.topContainer.addView(view, frameLayoutParams);
    }

    /**
     * Adds a view that spans the width minus 15 dp on each side and wraps its height. A move2top
     * in dp other than 0 also resizes the spacer and makes the containers wrap; for example, 40
     * gives a spacer of dp2px(40) px.
     */
    public void addTopContent(View view, int move2top) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.leftMargin = SizeUtils.dp2px(15.0F);
        frameLayoutParams.rightMargin = SizeUtils.dp2px(15.0F);
        binding.topContainer.addView(view, frameLayoutParams);

        if (move2top != 0) {
            // These casts need the spacer and topContainer to sit in a ConstraintLayout and
            // layoutConst in a FrameLayout, or they throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.spaceShareDialogHelper.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(move2top);
            binding.spaceShareDialogHelper.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams topContainerLayoutParams = (ConstraintLayout.LayoutParams) binding.topContainer.getLayoutParams();
            topContainerLayoutParams.topMargin = 0;
            topContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.topContainer.setLayoutParams(topContainerLayoutParams);

            FrameLayout.LayoutParams constLayoutParams = (FrameLayout.LayoutParams) binding.layoutConst.getLayoutParams();
            constLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutConst.setLayoutParams(constLayoutParams);
        }
    }

    @Override
    public void dismiss() {
        // The guard makes a second call, such as a click handler's dismiss after one already ran,
        // a no-op.
        if (isShowing()) {
            super.dismiss();
            translateAnimation = null;
            scaleAnimation = null;
        }
    }

    /**
     * Returns this for chaining; the return type is raw, so the chained result loses T.
     */
    public ShareDialog setShareInterActor(ShareInterActor<T> shareInterActor) {
        this.shareInterActor = shareInterActor;
        return this;
    }

    /**
     * Needs a non-null interactor. The listener is set on the platform before share() so that
     * callbacks from this share reach it.
     */
    protected void share(SharePlatform shareType, T data) {
        ShareParams shareParam = shareInterActor.getShareParams(shareType, data);
        shareType.getPlatform().setPlatformActionListener(shareListener);
        shareType.getPlatform().share(shareParam);
    }

    /**
     * Starts any remaining entry animations before showing.
     */
    public ShareDialog showDialog() {
        if (scaleAnimation != null) {
            scaleAnimation.start();
        }

        if (translateAnimation != null) {
            translateAnimation.start();
        }
        show();
        return this;
    }
}

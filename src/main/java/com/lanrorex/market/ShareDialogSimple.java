/*
 * Shows a full-screen dialog, anchored to the bottom, whose buttons share to WeChat or WeChat
 * Moments through a caller-set ShareInterActor. The constructors inflate the layout and wire the
 * buttons; the caller then sets the interactor and calls showDialog. A platform click fetches data
 * from the interactor, posts the share to the UI thread and dismisses the dialog. The posted task
 * builds ShareParams, attaches the dialog's ShareListener, starts the share and reports onShare.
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

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanrorex.popstar.R;
import com.lanrorex.popstar.databinding.ShareDialogSimpleBinding;
import com.lanrorex.sharelib.platform.SharePlatform;
import com.lanrorex.sharelib.platform.SharePlatforms;
import com.lanrorex.sharelib.share.ShareInterActor;
import com.lanrorex.sharelib.share.ShareListener;
import com.lanrorex.sharelib.share.ShareParams;

/**
 * T is the payload type that getShareData returns and getShareParams takes back.
 */
public class ShareDialogSimple<T> extends Dialog {
    private ShareDialogSimpleBinding binding;
    private ShareListener shareListener;
    private ShareInterActor<T> shareInterActor;

    public ShareDialogSimple(Context context) {
        this(context, R.style.ShareDialog);
    }

    public ShareDialogSimple(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected ShareDialogSimple(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
     * Does nothing when no interactor is set; the data is fetched at once, while the dialog is
     * still showing.
     */
    private void doShare(SharePlatform shareType) {
        //先回调接口获取数据
        if (shareInterActor != null) {
            T data = shareInterActor.getShareData(shareType);
            //执行分享
            // The 1 ms post lets the click's dismiss() run first.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareParams shareParam = shareInterActor.getShareParams(shareType, data);
                    // The listener is attached before share() so that callbacks from this share
                    // reach it.
                    shareType.getPlatform().setPlatformActionListener(shareListener);
                    shareType.getPlatform().share(shareParam);
                    //回调参数传递，回传数据
                    shareInterActor.onShare(shareType);
                }
            }, 1);

        }
    }

    private void initView() {
        shareListener = new ShareListener();
        binding = ShareDialogSimpleBinding.inflate(getLayoutInflater());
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
                // doShare is called before dismiss so that the share is already posted when the
                // dialog closes.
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
    }

    @Override
    public void dismiss() {
        // The guard makes a second call on a dialog that is not showing a no-op.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Returns this for chaining; the raw return type drops T.
     */
    public ShareDialogSimple setShareInterActor(ShareInterActor<T> shareInterActor) {
        this.shareInterActor = shareInterActor;
        return this;
    }

    /**
     * Returns this so that it can end a chain started by setShareInterActor.
     */
    public ShareDialogSimple showDialog() {
        show();
        return this;
    }
}

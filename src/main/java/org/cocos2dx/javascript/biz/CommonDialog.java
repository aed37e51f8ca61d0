/*
 * Builds a centered confirmation dialog from an inflated layout that spans the screen width, with
 * chained setters for the title, the message and the two button labels. The close icon, the left
 * and right buttons and a dialog cancel all report to one DialogClickListener, and the icon and
 * the buttons dismiss the dialog after calling it. showAsObservable wraps that listener so that
 * each tap becomes a DialogEvent on an RxJava stream, and the dialog is shown when the stream is
 * subscribed.
 */
package org.cocos2dx.javascript.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lanrorex.popstar.R;

import io.reactivex.rxjava3.core.Observable;

import org.cocos2dx.javascript.BaseDialog;

public class CommonDialog extends BaseDialog {
    private View iv_close;
    private TextView titleTv;
    private TextView contentTv;
    private TextView rightTv;
    private TextView leftTv;
    private DialogClickListener mDialogClickListener;

    /**
     * 默认款的弹窗
     */
    public CommonDialog(Context context) {
        super(context, com.lanrorex.adlib.R.style.ActionSheetDialogStyle);
        builder(R.layout.common_dialog_new);
    }

    /**
     * 自定义布局的弹窗
     */
    public CommonDialog(Context context, int layout) {
        super(context, com.lanrorex.adlib.R.style.ActionSheetDialogStyle);
        // A custom layout must contain views with the ids iv_close, title_tv, content_tv,
        // st_right_confirm and st_left_cancel, because builder uses title_tv and iv_close at once
        // and the buttons are used as soon as a listener is set.
        builder(layout);
    }

    /**
     * 初始化界面
     */
    private CommonDialog builder(int layout) {
        // Inflating with a null parent drops the root's XML layout params, so the
        // MATCH_PARENT/WRAP_CONTENT params passed to setContentView below decide the size instead.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        //关闭
        iv_close = view.findViewById(R.id.iv_close);

        titleTv = view.findViewById(R.id.title_tv);
        //弹窗内容
        contentTv = view.findViewById(R.id.content_tv);
        //确定
        rightTv = view.findViewById(R.id.st_right_confirm);
        leftTv = view.findViewById(R.id.st_left_cancel);

        // The title stays hidden until setTitle is called, so a dialog without a title shows only
        // the message.
        titleTv.setVisibility(View.GONE);

        // A minimum width equal to the app screen width makes the dialog span the screen even when
        // its content is narrow.
        view.setMinimumWidth(ScreenUtils.getAppScreenWidth());
        //设置对话框布局
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onClose();
                }

                // Close dismisses whether or not a listener is set, and the listener field is read
                // at click time, so one set later is still called.
                dismiss();
            }
        });

        return this;
    }

    /**
     * 点击外部返回
     */
    public CommonDialog setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 返回按钮
     */
    public CommonDialog setDialogCancelable(boolean isCancel) {
        setCancelable(isCancel);
        return this;
    }

    /**
     * 设置标题值
     */
    public CommonDialog setTitle(String title) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        titleTv.setText("" + title);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置消息
     */
    public CommonDialog setContent(String content) {
        // A null or empty message leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(content))
            contentTv.setText("" + content);
        return this;
    }

    /**
     * 设置确认按钮名称
     */
    public CommonDialog setRightButton(String text) {
        rightTv.setText("" + text);
        return this;
    }

    /**
     * 设置取消按钮名称
     */
    public CommonDialog setLeftButton(String text) {
        leftTv.setText("" + text);
        return this;
    }

    /**
     * 点击事件
     */
    public CommonDialog setOnClickListener(DialogClickListener dialogClickListener) {
        this.mDialogClickListener = dialogClickListener;

        // Button handlers are attached only here, so until setOnClickListener is called the two
        // buttons do nothing and the dialog stays open.
        leftTv.setOnClickListener(onClickListener);
        rightTv.setOnClickListener(onClickListener);

        // Back press, or an outside touch when that is enabled, cancels the dialog and is reported
        // as onCancel, the same callback as the left button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onCancel();
                }
            }
        });

        return this;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.st_left_cancel) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onCancel();
                }
            } else if (id == R.id.st_right_confirm) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onConfirm();
                }
            } else {
                // Clicks from any other view are ignored and do not dismiss the dialog.
                return;
            }

            dismiss();
        }
    };

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    /**
     * 显示弹框
     */
    public Observable<DialogEvent> showAsObservable() {
        // Each subscription replaces the dialog's listener and shows it again; the stream emits
        // events but never calls onComplete, so the subscriber has to dispose it.
        return Observable.create(emitter -> {
            setOnClickListener(new CommonDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // Confirm emits code 2, cancel 3 and close 4, and each event carries this
                    // dialog so the subscriber can act on it.
                    emitter.onNext(new DialogEvent(CommonDialog.this, 2));
                }

                @Override
                public void onCancel() {
                    emitter.onNext(new DialogEvent(CommonDialog.this, 3));
                }

                @Override
                public void onClose() {
                    emitter.onNext(new DialogEvent(CommonDialog.this, 4));
                }
            });
            show();
        });
    }

}

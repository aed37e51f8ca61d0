/*
 * Fetches update info from the server and, when an update exists, shows an AppUpdateDialog on the
 * given or top activity. checkUpdateAuto optionally shows a progress dialog, calls getUpdateInfo
 * and observes the returned LiveData until its first value, which leads to the update dialog, a
 * toast saying the app is up to date, or nothing. Type 1 updates are optional and report a close
 * to the OnNoForceUpdateClick callback; type 2 updates are forced and hide the close button. A
 * confirm click hands the download address and version to a new UpdateManager.
 */
package org.cocos2dx.javascript.update;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanrorex.adlib.R;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.lanrorex.basebiz.vm.BaseViewModel;

import org.cocos2dx.javascript.WProgressDialogWithNoBg;

import cn.app.api.service.UpdateService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class UpdateModel extends BaseViewModel<UpdateBean> {

    public interface OnNoForceUpdateClick {
        public void onNoClick();

        public void onIsUpdate(boolean hasUpdate);
    }

    /**
     * Replaced on every getUpdateInfo call, so it refers to the LiveData of the latest request.
     */
    MutableLiveData<ApiResponse<UpdateBean>> updateResponseData = new MutableLiveData<>();

    private WProgressDialogWithNoBg mProgressDialog;
    private OnNoForceUpdateClick onNoForceUpdateClick;

    @Override
    protected void doLoadData() {

    }

    /**
     * Marks the model as loading and returns a fresh LiveData that receives the server response,
     * or an empty ApiResponse after an error.
     */
    public LiveData<ApiResponse<UpdateBean>> getUpdateInfo() {
        setLoading();
        // The local copy lets the callbacks post to this request's LiveData even if a later call
        // replaces the field.
        MutableLiveData<ApiResponse<UpdateBean>> responseData = updateResponseData = new MutableLiveData<>();
        UpdateService.requestUpdateInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse<UpdateBean>>(this) {

            @Override
            protected void onResult(@NonNull ApiResponse<UpdateBean> response) {
                responseData.postValue(response);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // On error the progress dialog is closed here, then an empty response is posted so
                // an observer waiting on this LiveData still gets a value.
                setError(null);
                dismissDialog();
                responseData.postValue(new ApiResponse<>());
            }
        });
        return responseData;
    }

    /**
     * Does nothing for a null bean, a bean with no update, or an upType other than 1 or 2.
     */
    private void handleUpdateInfo(Activity activity, UpdateBean bean) {
        if (bean == null || !bean.hasUpdate()) {
            return;
        }
        AppUpdateDialog confirmDialog;
        if (bean.getUpType() == 1) {
            confirmDialog = new AppUpdateDialog(activity, R.style.dialog, bean.getDesc(), bean.getUpVersion(), true);
            confirmDialog.setYesOnclickListener("立即升级", new AppUpdateDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The new manager shows its own progress dialog and starts the download, so
                    // the prompt is dismissed right after.
                    UpdateManager manager = new UpdateManager(AppContextHolder.getContext(), activity, bean.getDownAddress(), bean.getUpVersion());
                    confirmDialog.dismiss();
                }
            });
            // Closing an optional update notifies onNoForceUpdateClick before the dialog is
            // dismissed.
            confirmDialog.setNoOnclickListener("", new AppUpdateDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    if (onNoForceUpdateClick != null) {
                        onNoForceUpdateClick.onNoClick();
                    }
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else if (bean.getUpType() == 2) {
            // canCancel false hides the close button and makes the dialog log under its
            // forced-update action id.
            confirmDialog = new AppUpdateDialog(activity, R.style.dialog, bean.getDesc(), bean.getUpVersion(), false);
            confirmDialog.setYesOnclickListener("立即升级", new AppUpdateDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    UpdateManager manager = new UpdateManager(AppContextHolder.getContext(), activity, bean.getDownAddress(), bean.getUpVersion());
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setNoOnclickListener("", new AppUpdateDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    private void handleUpdateInfo(UpdateBean bean) {
        // Uses whichever activity is on top when the response arrives; if there is none, the
        // update info is dropped without a prompt.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }

        handleUpdateInfo(activity, bean);
    }

    private void dismissDialog() {
        // Closes and clears the dialog only while it is showing; a dialog that exists but is
        // hidden stays referenced.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void setOnNoForceUpdateClick(OnNoForceUpdateClick onNoForceUpdateClick) {
        this.onNoForceUpdateClick = onNoForceUpdateClick;
    }

    /**
     * 检查更新
     */
    public void checkUpdateAuto(boolean showProgress) {
        // Closes any earlier progress dialog first so that overlapping checks do not stack
        // dialogs.
        dismissDialog();
        if (showProgress) {
            // Built on the top activity and not cancellable, so only dismissDialog closes it.
            mProgressDialog = WProgressDialogFactory.create(ActivityUtils.getTopActivity());
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        LiveData<ApiResponse<UpdateBean>> responseData = getUpdateInfo();
        // observeForever has no lifecycle owner to remove it, so the observer removes itself on
        // the first value.
        responseData.observeForever(new Observer<ApiResponse<UpdateBean>>() {
            @Override
            public void onChanged(ApiResponse<UpdateBean> response) {
                responseData.removeObserver(this);
                dismissDialog();
                // A found update is shown even for a silent check, and onIsUpdate(true) is
                // reported.
                if (response.isSucceedWithData() && response.getData().hasUpdate()) {
                    handleUpdateInfo(response.getData());
                    if (onNoForceUpdateClick != null) {
                        onNoForceUpdateClick.onIsUpdate(true);
                    }
                    return;
                }

                // Silent checks and failed requests end here with no toast and no onIsUpdate call;
                // only a manual check that succeeded without an update shows the toast and reports
                // false.
                if (!showProgress || !response.isSucceed()) {
                    return;
                }

                ToastUtils.showLong("已是最新版本,快去体验吧!");
                if (onNoForceUpdateClick != null) {
                    onNoForceUpdateClick.onIsUpdate(false);
                }
            }
        });
    }
}

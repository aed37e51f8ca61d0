/*
 * Serves account requests from page script for one AppH5WebView. bindWechat runs on the UI thread
 * and creates the UserModel lazily. It observes the LiveData from UserModel.bindThird under the
 * web view's lifecycle owner and answers the page once the model turns idle (0) or error (-1).
 * destroy drops the web view reference, which makes later bindWechat turns return early, and
 * disposes the model. log forwards a script action record to AppActLogger.
 */
package org.cocos2dx.javascript.h5.helper;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.JsResultHandler;
import com.lanrorex.sharelib.channel.ShareChannel;

import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.h5.AppH5WebView;
import org.cocos2dx.javascript.stats.applog.logger.AppActLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class H5UserHelper {
    private AppH5WebView h5WebView;

    public H5UserHelper(AppH5WebView h5WebView) {
        this.h5WebView = h5WebView;
    }

    /**
     * Created on the first bind by ensureUserModel. The synchronized check plus volatile read give
     * one instance even if binds race. destroy disposes it but leaves the field set.
     */
    private volatile UserModel userModel;

    private synchronized void ensureUserModel() {
        if (userModel == null) {
            userModel = new UserModel();
        }
    }


    public void bindWechat(JSONObject params, JsResultHandler<ApiResponse> handler) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (h5WebView == null) {
                    // destroy ran before this turn: the page is gone
                    return;
                }
                ensureUserModel();
                LiveData<UserInfoData> liveData = userModel.bindThird(ShareChannel.WECHAT);
                // Observing through the web view's lifecycle owner stops delivery when that owner
                // is destroyed. Each state change calls onChanged.
                liveData.observe(h5WebView.getLifeCycleOwner(), new Observer<UserInfoData>() {
                    @Override
                    public void onChanged(UserInfoData userInfoData) {
                        ApiResponse resp = new ApiResponse();
                        int code;
                        // Idle is checked before error. Any other state, such as a bind still
                        // running, returns without answering, so the page waits for a later
                        // change.
                        if (userModel.isIdle()) {
                            code = 0;
                        } else if (userModel.isError()) {
                            code = -1;
                        } else {
                            return;
                        }
                        resp.setCode(code);
                        handler.complete(resp);
                    }
                });
            }
        });
    }

    private Observer<UserAccountEvent> accountEventObserver;

    public void destroy() {
        h5WebView = null;
        if (userModel != null){
            userModel.dispose();
        }
    }

    /**
     * All four keys are read with getString, which throws JSONException when any of them is
     * missing. In that case the exception is printed and no action log is sent, but the raw JSON
     * has already gone to logcat. The second and fourth arguments are always empty strings.
     */
    public void log(JSONObject p) {
        try {
            Log.d("h5 js log", p.toString());
            AppActLogger.portActionLog(
                    p.getString("actentryid"),
                    "",
                    p.getString("actid"),
                    "",
                    p.getString("materialid"),
                    p.getString("type")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

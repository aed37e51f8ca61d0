/*
 * Answers a share request from the game's JS. On the main thread it parses the JSON content, finds
 * the top activity and opens a ShareDialog. The interactor gives the dialog the same content for
 * every platform and maps its fields to ShareParams. The JS callback then gets a success with the
 * platform's name or a failure with a reason. Bad JSON is reported before the check for a missing
 * activity.
 */
package com.lanrorex.market;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.sharelib.platform.SharePlatform;
import com.lanrorex.sharelib.share.ShareInterActor;
import com.lanrorex.sharelib.share.ShareParams;

import org.cocos2dx.javascript.bridge.CocosBridge;
import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏分享: json {title, text, url, imageUrl} 在分享面板中选择平台后分享, 选中平台回调成功, 取消回调失败
 */
public class ShareHelperImpl extends CocosShareHelper {

    @Override
    public void share(String json, String callback) {
        // The dialog has to be built and shown on the main thread, whichever thread share is
        // called on.
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            JSONObject content;
            try {
                content = new JSONObject(json);
            } catch (JSONException | NullPointerException e) {
                // Unparseable or null json fails the callback here.
                CocosBridge.jsCallbackFail(callback, "invalid share data");
                return;
            }
            if (activity == null) {
                CocosBridge.jsCallbackFail(callback, "no activity");
                return;
            }
            new ShareDialog<JSONObject>(activity).setShareInterActor(new ShareInterActor<JSONObject>() {
                @Override
                public JSONObject getShareData(SharePlatform platform) {
                    return content;
                }

                @Override
                public ShareParams getShareParams(SharePlatform platform, JSONObject data) {
                    ShareParams params = new ShareParams();
                    // optString gives an empty string for a missing key, so absent fields are sent
                    // as empty.
                    params.setTitle(data.optString("title"));
                    params.setText(data.optString("text"));
                    params.setUrl(data.optString("url"));
                    params.setImageUrl(data.optString("imageUrl"));
                    return params;
                }

                @Override
                public void onShare(SharePlatform platform) {
                    CocosBridge.jsCallbackSuccess(callback, platform.getName());
                }

                @Override
                public void onCancel() {
                    CocosBridge.jsCallbackFail(callback, "cancel");
                }
            }).showDialog();
        });
    }
}

/*
 * Provides the platform manager whose only supported style is REWARD_VIDEO, returning a fresh
 * AiWaliRewardVideoAd on each request and null for any other style. init reads the WebView
 * user-agent string into a shared static and registers the install receiver.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali;

import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.core.AppInstallReceiver;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppContextHolder;

public class AiWaliAdManager extends AbsAdPlatformManager {
    public static String WEBVIEW_UA = "";
    @Override
    @Nullable
    protected IAdLoader getAdLoader(ADStyle style) {
        IAdLoader loader=null;
        switch (style){
            case REWARD_VIDEO:
                loader= new AiWaliRewardVideoAd();
        }
        return loader;
    }

    @Override
    public void init() {
        // The work is guarded by the static value, so a WebView is created, read and destroyed
        // only while WEBVIEW_UA is still empty. Receiver registration sits inside the same guard.
        if(ObjectUtils.isEmpty(WEBVIEW_UA)){
            WebView webView = new WebView(Utils.getApp());
            WEBVIEW_UA = webView.getSettings().getUserAgentString();
            webView.destroy();
            AppInstallReceiver.register(AppContextHolder.getContext());
        }
    }
}

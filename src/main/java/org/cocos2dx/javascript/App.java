package org.cocos2dx.javascript;

import android.app.Application;

import androidx.appcompat.widget.shadow.api.AdvApiUrl;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.biz.ADPosDefine;

/**
 * The Application named in the manifest: runs the start-up calls of each layer.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppContextHolder.init(this);
        HabityApiUrl.init(getString(R.string.server_base_url));
        AdvApiUrl.init();
        ADPosDefine.initAdvManager();
    }
}

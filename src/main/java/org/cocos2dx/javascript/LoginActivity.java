/*
 * Sign-in screen. Each button asks an activity-scoped UserModel to sign in, and the screen
 * finishes when the account manager reports a login event, whichever route led to it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.popstar.R;
import com.lanrorex.sharelib.platform.ThirdPartyPlatform;

import org.cocos2dx.javascript.biz.UserModel;

/**
 * Sign-in screen: WeChat (through the market) or visitor login; it closes once a login event comes.
 */
public class LoginActivity extends AppBaseActivity {

    @Override
    public String getPageName() {
        return "登录页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Scoped to this activity, so both buttons share one model.
        UserModel userModel = new ViewModelProvider(this).get(UserModel.class);
        findViewById(R.id.btn_wechat_login).setOnClickListener(v -> userModel.thirdLogin(ThirdPartyPlatform.WECHAT));
        findViewById(R.id.btn_visitor_login).setOnClickListener(v -> userModel.visitLogin());
        // Observed with this activity as owner, so the observer stops with it; events that are not
        // logins are ignored.
        AccountManager.getInstance().observeAccountEvent(this, event -> {
            if (event.isLoginEvent()) {
                finish();
            }
        });
    }
}

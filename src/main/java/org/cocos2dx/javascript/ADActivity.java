package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.biz.SplashFragment;

/**
 * The launcher, shown again on return from the background: hosts the splash page and closes when
 * the splash is over.
 */
public class ADActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        LiveEventBus.get("SPLASH_FINISH").observe(this, o -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SplashFragment()).commit();
        }
    }
}

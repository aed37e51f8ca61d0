package org.cocos2dx.javascript;

import android.os.Bundle;

import com.lanrorex.popstar.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. The engine draws the game; this activity holds the native views around it.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.activity_game);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}

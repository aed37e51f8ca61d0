package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.os.Bundle;

import com.lanrorex.popstar.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. The engine draws the game; this activity holds the native views around it.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity sInstance;
    private AlertDialog networkDialog;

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

    /** Shown while the network is lost; it goes when the network is back. */
    public void showNetWorkDialog() {
        if (networkDialog == null) {
            networkDialog = new AlertDialog.Builder(this).setTitle(R.string.network_lost_title)
                    .setMessage(R.string.network_lost_message).setCancelable(false).create();
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    public void hideNetworkDialog() {
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
    }
}

package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrorex.popstar.R;

/**
 * The launcher, shown again on return from the background: hosts the splash page.
 */
public class ADActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
    }
}

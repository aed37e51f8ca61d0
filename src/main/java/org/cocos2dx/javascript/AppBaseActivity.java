package org.cocos2dx.javascript;

import com.lanrorex.basebiz.BaseActivity;

/**
 * Base of the app's own screens, over the base layer's activity (page name, loading dialog).
 */
public abstract class AppBaseActivity extends BaseActivity {
}

/*
 * H5WebView subclass whose init, after the base setup, passes addJavascriptObject a plain Object
 * with no methods and a null name.
 */
package androidx.appcompat.widget.shadow.web;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;

public class AdWebView extends H5WebView {

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        addJavascriptObject(new Object(), null);
    }

}

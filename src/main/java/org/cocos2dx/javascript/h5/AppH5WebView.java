/*
 * Web view for app pages that registers an AppH5JsApi under the name "zz" and delivers file-picker
 * results back to the page. It keeps one pending callback for a single Uri and one for a Uri
 * array; onActivityResult answers the one matching the request code and then clears it.
 */
package org.cocos2dx.javascript.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;

public class AppH5WebView extends H5WebView {
    /**
     * 选择用WebView
     **/
    public static final int REQUEST_SELECT_FILE_CODE = 100;
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Pending single-file callback, answered by REQUEST_FILE_CHOOSER_CODE results.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending multi-file callback, answered by REQUEST_SELECT_FILE_CODE results.
     */
    private ValueCallback<Uri[]> mUploadMsgs;


    public AppH5WebView(Context context) {
        this(context, null);
    }

    public AppH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAppWebView(context);
    }

    private void initAppWebView(Context context) {
        this.addJavascriptObject(new AppH5JsApi(this), "zz");
    }

    /**
     * code 0 opens a generic chooser for any openable file; any other code uses the page's own
     * chooser params. If no activity can handle that intent, the array callback is dropped without
     * an answer.
     */
    private void showSelectFile(Activity activity, int code, WebChromeClient.FileChooserParams fileChooserParams) {
        if (code == 0) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
        } else {
            Intent intent = null;
            try {
                intent = fileChooserParams.createIntent();
                activity.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
            } catch (ActivityNotFoundException e) {
                mUploadMsgs = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 cancels whichever callback is pending, single first, by answering null.
        if (requestCode == 0) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
                return;
            } else if (mUploadMsgs != null) {
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
                return;
            }
        }
        switch (requestCode) {
            case REQUEST_SELECT_FILE_CODE:
                //chooser
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgs == null) return;
                    // parseResult gives the chosen Uris, or null when the picker was cancelled.
                    mUploadMsgs.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mUploadMsgs = null;
                }
                break;
            case REQUEST_FILE_CHOOSER_CODE:
                if (mUploadMsg == null) return;
                Uri result = null;
                // Only a successful result with data yields a Uri; cancel or failure answers null.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                mUploadMsg.onReceiveValue(result);
                // Cleared after answering so a later result cannot reach the same callback again.
                mUploadMsg = null;
                break;
            default:
                break;
        }

    }
}

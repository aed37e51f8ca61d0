/*
 * Downloads an APK from a URL into a download folder under the external app files path on a
 * background thread, then opens the system installer for it. The version-taking constructor shows
 * a non-cancellable progress dialog and starts the download from there; the boolean constructor
 * starts the download directly. The worker thread writes the percentage into a shared field and
 * posts messages to a Handler, which updates the bar and text and, on the finish message, calls
 * installApk. When isShowDialog is false no messages are posted, so installApk is not triggered by
 * the download. installApk finishes the activity after launching the installer.
 */
package org.cocos2dx.javascript.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PathUtils;
import com.lanrorex.adlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private Context mContext;

    // 下载中
    private static final int DOWNLOAD = 1;
    // 下载结束
    private static final int DOWNLOAD_FINISH = 2;
    // 保存下载下来的apk文件的路径
    private String mSavePath;
    //是否取消更新
    private boolean cancelUpdate = false;

    //下载进度条
    private ProgressBar mProgress;
    //当前进度
    private int progress;
    //下载提示弹框
    private Dialog mDownloadDialog;

    private String path = "";
    private Activity activity;

    private String name = "";

    private String versionTitle;
    private TextView tv;

    public UpdateManager(Context context, Activity activity, String url, String version) {
        this.mContext = context;
        this.activity = activity;
        this.path = url;
        this.versionTitle = version;

        isShowDialog = true;

        // The file name is everything after the last '/', e.g. "a/b/game.apk" gives "game.apk";
        // with no slash lastIndexOf returns -1 and the whole url is used.
        if (!path.equals("")) {
            name = path.substring(path.lastIndexOf("/") + 1);
        }

        showDownloadDialog();
    }

    /**
     * When true, the worker posts progress and finish messages and dismisses mDownloadDialog at
     * the end; only the boolean constructor can set it to false.
     */
    boolean isShowDialog = true;

    /**
     * Starts the download without building a dialog; whether progress and install messages are
     * posted depends on isShowDialog.
     */
    public UpdateManager(Context context, Activity activity, String url, boolean isShowDialog) {
        this.mContext = context;
        this.activity = activity;
        this.path = url;

        this.isShowDialog = isShowDialog;

        if (!path.equals("")) {
            name = path.substring(path.lastIndexOf("/") + 1);
        }


        downloadApk();

    }

    private void changeDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow(); //得到对话框
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            if (wl != null) {
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;//使对话框水平铺满整个屏幕
                wl.gravity = Gravity.CENTER;//使对话框相对于父窗体居中
                window.setAttributes(wl);
            }
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0系统
            boolean canRequest = mContext.getPackageManager().canRequestPackageInstalls();
            if (canRequest) {
                installApk();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, 5);
                //取决于onActivityResult 中的结果。
            }
        }
    }

    /**
     * Each call starts a new worker thread; each constructor reaches this once.
     */
    private void downloadApk() {
        DownloadThread downloadThread = new DownloadThread();
        downloadThread.start();
    }

    /**
     * 显示下载提示框
     */
    private void showDownloadDialog() {
        //构建下载对话框
        mDownloadDialog = new Dialog(activity, R.style.dialog);
        //创建视图对象
        View view = LayoutInflater.from(mContext).inflate(com.lanrorex.popstar.R.layout.softupdate_progress, null);
        //进度条视图
        mProgress = view.findViewById(com.lanrorex.popstar.R.id.update_progress);
        //进度文本
        tv = view.findViewById(com.lanrorex.popstar.R.id.xiazaijindu);

        TextView newVersionNameTv = view.findViewById(com.lanrorex.popstar.R.id.new_version_name_tv);
        newVersionNameTv.setText(activity.getString(com.qq.e.R.string.app_name) + " " + versionTitle);

        mDownloadDialog.setContentView(view);
        changeDialogStyle(mDownloadDialog);

        // Not cancellable, so the dialog stays up until the worker dismisses it after the loop
        // ends or an exception is caught.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The download starts only after the dialog and its progress views exist, because the
        // handler writes to mProgress and tv.
        if (!path.equals("")) {

            downloadApk();
        }
    }

    /**
     * 下载apk的线程类
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // Downloads only when external storage is mounted; otherwise nothing is fetched but
            // the dismiss step below still runs. A MalformedURLException or IOException is printed
            // and execution also continues to that dismiss step.
            try {
                //如果SDcard存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //取得根据SDcard中的Download文件夹路径
                    String sdpath = PathUtils.getExternalAppFilesPath() + "/";
                    //apk保存到Download文件夹下
                    mSavePath = sdpath + "download";
                    Log.d("downloadApkThread", "downloadApkThread path = " + mSavePath);
                    HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    InputStream is = conn.getInputStream();
                    // mkdir creates only the last folder, so the external app files folder above
                    // it has to exist already.
                    File file = new File(mSavePath);
                    //判断file是否存在
                    if (!file.exists()) {
                        //不存在就新建一个目录
                        file.mkdir();
                    }
                    //apkFile该目录下该apk文件
                    File apkFile = new File(mSavePath, name);
                    //创建输出流
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    //下载计数
                    int count = 0;
                    //缓冲区
                    byte buf[] = new byte[1024];
                    //写入到文件中
                    do {
                        // read returns -1 at the end of the stream, and Math.max keeps that from
                        // lowering the count. The percentage is count divided by the
                        // Content-Length, times 100, e.g. 512000 of 1024000 bytes gives 50; the
                        // int cast truncates, so 99.9 becomes 99.
                        int numread = is.read(buf);
                        count += Math.max(numread, 0);
                        //计算下载百分比
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        if (isShowDialog) {
                            // Posts one message per buffer read of up to 1 KB; the handler reads
                            // the shared progress field when it runs, so queued messages may all
                            // show the latest value.
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                        // A read of zero or less ends the loop; the finish message makes the
                        // handler call installApk.
                        if (numread <= 0) {
                            //下载完成
                            if (isShowDialog) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            }
                            break;
                        }
                        //写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//取消下载
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Dialog.dismiss may be called off the main thread; it posts the work to the dialog's
            // own handler.
            if (isShowDialog) {
                //取消下载对话框显示
                mDownloadDialog.dismiss();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager, so
     * progress updates and installApk run on that thread, which must have a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    mProgress.setProgress(progress);
                    // Shows the integer percentage, e.g. 42 becomes "42%".
                    tv.setText(progress + "%");
                    break;
                // Sent only after the read loop reached the end of the stream, so the file is
                // expected at mSavePath/name.
                case DOWNLOAD_FINISH:
                    //安装后台apk
                    installApk();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 安装apk文件
     */
    public void installApk() {
        // mSavePath is set by the worker thread; returning when the file is missing means a failed
        // or skipped download opens no installer.
        File appFile = new File(mSavePath, name);
        if (!appFile.exists()) {
            return;
        }
        // 跳转到新版本应用安装页面
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//赋予临时Uri权限
            // The authority is the package name plus ".FileProvider", which must match a
            // FileProvider declared in the manifest, or getUriForFile throws.
            data = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".FileProvider", appFile);
            // 赋予临时权限
            mContext.grantUriPermission(mContext.getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7.0 the installer accepts a plain file URI.
            data = Uri.fromFile(appFile);
        }
        i.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(i);
        // Finishes the activity right after launching the installer.
        activity.finish();
    }
}

/*
 * Downloads an APK asynchronously, writes the response body to dirPath/apkName, then hands the
 * file to ApkUtil for installation. While copying, savaApkFile posts progress messages to mHandler
 * every so often. The handler shows a notification progress bar when downloadTipsMode is true, or
 * a dialog progress bar when it is false, creating either one on its first message. After the
 * install call returns, or after an exception, cancelProgress closes whichever display exists.
 * Call startDownloadApk after construction; the network layer then calls back
 * iFileDownloadGetResult, which drives the rest.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.baseframework.R;
import com.app.baseframework.manager.NotificationMsgManager;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.view.dialog.CreateDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class DownloadApk implements IFileNetResultListener {

    /**
     * Null until the first progress message creates it; cancelProgress checks for null because
     * short downloads may never create it.
     */
    private NotificationMsgManager mNotificationMsgManager;
    private CreateDialog mCreateDialog;
    private Context context;
    private String url;
    private String dirPath;
    private String apkName;
    /**
     * True routes progress to the notification bar, false to a progress dialog; see
     * updateProgress.
     */
    private boolean downloadTipsMode;

    public DownloadApk(Context context, String url, String dirPath, String apkName, boolean downloadTipsMode) {
        this.context = context;
        this.url = url;
        this.dirPath = dirPath;
        this.apkName = apkName;
        this.downloadTipsMode = downloadTipsMode;
    }

    /**
     * 可以设置icon
     */
    public DownloadApk(Context context, String url, String dirPath, String apkName, int iconResId, boolean downloadTipsMode) {
        // Delegating keeps all shared assignments in one constructor; iconResId is then set over
        // its default of 0.
        this(context, url, dirPath, apkName, downloadTipsMode);
        this.iconResId = iconResId;
    }

    /**
     * 可以设置是否显示下载进度通知栏，可以设置icon
     */
    public DownloadApk(Context context, String url, String dirPath, String apkName, int iconResId, boolean isNotifyProgress, boolean downloadTipsMode) {
        this(context, url, dirPath, apkName, downloadTipsMode);
        this.iconResId = iconResId;
        this.isNotifyProgress = isNotifyProgress;
    }

    /**
     * Field initializers run inside the delegated-to constructor before its body, so the values
     * assigned after this(...) in the longer constructors are not overwritten.
     */
    private int iconResId = 0;
    private boolean isNotifyProgress = true;

    public void startDownloadApk() {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setClazz(null);
        // This instance is the listener, so the downloaded response comes back through
        // iFileDownloadGetResult.
        mNetRequest.doFileRequestAsyn(url, this);
    }

    /**
     * 下载完成，安装软件，取消通知栏和进度对话框
     */
    @Override
    public boolean iFileDownloadGetResult(String url, HttpResponse response) {
        try {
            File file = FileUtil.getFile(FileUtil.getFile(dirPath, apkName));
            savaApkFile(response, file);
            // Installation starts only after savaApkFile has written and closed the whole file.
            ApkUtil.installSoftware(file);
            cancelProgress();

        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            cancelProgressOnFailure();
        } catch (IOException e1) {
            e1.printStackTrace();
            cancelProgressOnFailure();
        }

        // Returns true on both the success and the failure path.
        return true;
    }

    /**
     * 下载失败：本回调在下载线程，排在已发出的进度消息之后回到主线程清除进度显示
     */
    private void cancelProgressOnFailure() {
        // Posting to the handler queues the close behind progress messages already sent, so no
        // queued update re-shows the display after it has been closed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    /**
     * Total size reported by the response; read by updateNotificationProgress, which is not passed
     * the size in its message.
     */
    private int fileLength = 0;
    private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 255;
    private final int UPDATE_PROGRESS_DIALOG_WHAT = 254;
    /**
     * Progress is reported once every MAX_NUM + 1 reads, see savaApkFile.
     */
    private final int MAX_NUM = 50;


    private void savaApkFile(HttpResponse response, File savaUrl)
            throws FileNotFoundException, IOException {
        // false overwrites any existing file rather than appending to it.
        OutputStream Fos = new FileOutputStream(savaUrl, false);
        InputStream inputStream = null;
        try {
            HttpEntity entity = response.getEntity();
            // HttpEntity reports a negative length when the size is unknown, and the int cast
            // truncates sizes above Integer.MAX_VALUE.
            this.fileLength = (int) entity.getContentLength();
            inputStream = entity.getContent();
            byte[] buffer = new byte[1024];
            int length = -1;
            int progress = 0;
            int num = 0;
            // 每读取MAX_NUM次以上更新一次进度
            while ((length = inputStream.read(buffer)) > 0) {
                Fos.write(buffer, 0, length);
                progress += length;
                // num is tested before it increments: reads 1 to 50 test 0 to 49, so read 51 tests
                // 50 and fires, then the count restarts. That gives about 51 KB per update with
                // full 1 KB reads. Bytes read after the last update are never reported.
                if ((num++) >= MAX_NUM) {
                    num = 0;
                    updateProgress(fileLength, progress);
                }
            }
            Fos.flush();
        } finally {
            // The nested finally closes the input stream even if closing the file stream throws.
            try {
                Fos.close();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    private void updateProgress(int fileLength, int progress) {
        // The notification message carries only the byte count, because its total comes from the
        // fileLength field; the dialog message carries both values.
        if (downloadTipsMode) {
            //弹出通知栏
            Message message = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
            message.arg1 = progress;
            message.sendToTarget();
        } else {
            //弹出进度条
            Message message = mHandler.obtainMessage(UPDATE_PROGRESS_DIALOG_WHAT);
            message.arg1 = fileLength;
            message.arg2 = progress;
            message.sendToTarget();
        }
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread constructing this object,
     * so progress reaches the UI only if DownloadApk is created on the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case UPDATE_PROGRESS_NOTIFICATION_WHAT:
                    updateNotificationProgress(msg.arg1);
                    break;
                case UPDATE_PROGRESS_DIALOG_WHAT:
                    updateDialogProgress(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    private void updateNotificationProgress(int progress) {
        // The first message builds the notification, using apkName as the title and a downloading
        // text; later messages only move the bar.
        if (mNotificationMsgManager == null) {
            mNotificationMsgManager = new NotificationMsgManager();
            mNotificationMsgManager.notificationByLayout(iconResId, isNotifyProgress, apkName,
                    apkName + "正在下载...");
        }
        mNotificationMsgManager.setProgressBar(R.id.progressbar, fileLength, progress);
        mNotificationMsgManager.showNotification();
    }

    private void updateDialogProgress(int fileLength, int progress) {
        if (mCreateDialog == null) {
            mCreateDialog = new CreateDialog(context);
        }
        // Every message forwards both values to the dialog, which is created on first use.
        mCreateDialog.initUpdateProgress(fileLength, progress);
    }

    /**
     * 清除进度显示工具
     */
    private void cancelProgress() {
        if (mNotificationMsgManager != null) {
            mNotificationMsgManager.closeNotification();
        }
        if (mCreateDialog != null) {
            mCreateDialog.closeProgressDialog();
        }
    }

    /**
     * The start, finish and loading callbacks are left empty; progress is computed in savaApkFile
     * instead.
     */
    @Override
    public void iFileDownloadStart(String url) {

    }

    @Override
    public void iFileDownloadFinish(String url, String savePath) {

    }

    @Override
    public void iFileDownloadLoading(String url, String savePath, String progress) {

    }


}

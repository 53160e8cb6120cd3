/*
 * Downloads an APK, saves it to a file, starts its installation and shows progress while it
 * downloads. startDownloadApk issues an asynchronous file request with this object as listener.
 * iFileDownloadGetResult then streams the response body to the file and posts progress messages to
 * the Handler, which updates a notification or a progress dialog on its own thread. Both views are
 * created on the first message and closed by cancelProgress once installation starts or saving
 * fails.
 */
package com.app.baseframework.upgrade;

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

/**
 * 下载apk 并实现进度的显示
 */
public class DownloadApk implements IFileNetResultListener{
	private String url;
	private String dirPath;
	private String apkName;
	private int iconResId = 0;
	
	private Context context;
	/**
	 * Set in savaApkFile and used by the notification as the progress bar maximum.
	 */
	private int fileLength = 0;
	private CreateDialog mCreateDialog;
    private NotificationMsgManager mNotificationMsgManager;
    private boolean isNotifyProgress = true;//是否提醒更新,只针对notification 对话框不做处理
    /**
     * True shows progress in a notification and false in a dialog; updateProgress makes the
     * choice.
     */
    private boolean downloadTipsMode = true;
    
    private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 0xff;
    private final int UPDATE_PROGRESS_DIALOG_WHAT = 0xfe;
    /**
     * Reads skipped between progress updates: with reads of up to 1024 bytes, the first message
     * goes out on the 51st read, at most about 51 KB in, then every further 51 reads.
     */
    private final int MAX_NUM = 50;
    
    public DownloadApk(Context context,String url , String dirPath , String apkName,boolean downloadTipsMode){
    	this.context = context;
		this.url = url;
		this.dirPath = dirPath;
		this.apkName = apkName;
		this.downloadTipsMode = downloadTipsMode;
    }
    
    public DownloadApk(Context context,String url , String dirPath , String apkName,int iconResId,boolean downloadTipsMode){
    	this(context,url,dirPath,apkName,downloadTipsMode);
    	this.iconResId = iconResId;
    }
    
    public DownloadApk(Context context,String url , String dirPath , String apkName,int iconResId,boolean isNotifyProgress,boolean downloadTipsMode){
    	this(context,url,dirPath,apkName,downloadTipsMode);
    	this.iconResId = iconResId;
    	this.isNotifyProgress = isNotifyProgress;
    }
    
	/**
	 * Starts the download in the background; the response comes back through
	 * iFileDownloadGetResult.
	 */
	public void startDownloadApk(){
		NetRequest request = NetRequest.obtain();
		request.setClazz(null);
		request.doFileRequestAsyn(url, this);
	}
	
	/**
	 * Created on the thread that constructs this object, so messages run on that thread's looper;
	 * constructing on the main thread keeps view updates there.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS_NOTIFICATION_WHAT:
				updateNotificationProgress(msg.arg1);
				break;
			case UPDATE_PROGRESS_DIALOG_WHAT:
				updateDialogProgress(msg.arg1,msg.arg2);
				break;
			default:
				break;
			}
		}
	};
	
	//处理下载完成
	@Override
	public boolean iFileDownloadGetResult(String url, HttpResponse response) {
		//下载文件
		try {
			File file = FileUtil.getFile(FileUtil.getFile(dirPath, apkName));
			// Installation starts only after the whole file is written, and the progress views
			// close only after both steps succeed.
			savaApkFile(response,file);
			//加载安装apk
			ApkUtil.installSoftware(file);
			cancelProgress();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			cancelProgressOnFailure();
		} catch (IOException e) {
			e.printStackTrace();
			cancelProgressOnFailure();
		}
		
		// Returns true whether or not saving succeeded.
		return true;
	}
	
	//下载失败：本回调在下载线程，排在已发出的进度消息之后回到主线程关闭进度提示
	private void cancelProgressOnFailure(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				cancelProgress();
			}
		});
	}
	
	private void savaApkFile(HttpResponse response,File file) throws FileNotFoundException, IOException{
		// Opened before the try and overwrites any existing file; the finally closes the output
		// first, and still closes the input if that close throws.
		OutputStream os = new FileOutputStream(file, false);
		InputStream in = null;
		try {
		HttpEntity entity = response.getEntity();
		// The content length is narrowed to int and is -1 when the server sends none.
		fileLength = (int)entity.getContentLength();
		in = entity.getContent();
		byte buffer[] = new byte[1024];
		int length = -1;
		
		int count = 0;
		int position = 0;
		// Ends when read returns -1 at end of stream; position totals the bytes written and is the
		// reported progress.
		while ((length = in.read(buffer))>0) {
			os.write(buffer, 0, length);
			position += length;
			//更新进度条
			if(count >= MAX_NUM){
				updateProgress(fileLength,position);
				count =0;
			}else{
				count ++;
			}
		}
		os.flush();
		} finally {
			try {
				os.close();
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}
	
	/**
	 * Runs on the download thread and only posts messages; the notification message carries just
	 * the position because its maximum comes from fileLength, while the dialog message carries
	 * both values.
	 */
	private void updateProgress(int maxLength,int progress){
		if(downloadTipsMode){
			Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
			msg.arg1 = progress;
			msg.sendToTarget();
		}else{
			Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_DIALOG_WHAT);
			msg.arg1 = maxLength;
			msg.arg2 = progress;
			msg.sendToTarget();
		}
	}
	
	/**
	 * The first call builds the notification with the APK name as title and a downloading text;
	 * later calls only move the progress bar and show it again.
	 */
	private void updateNotificationProgress(int progress){
        if (mNotificationMsgManager == null) {
            mNotificationMsgManager = new NotificationMsgManager();
            mNotificationMsgManager.notificationByLayout(iconResId, isNotifyProgress, apkName, apkName + "正在下载...");
        }
        mNotificationMsgManager.setProgressBar(R.id.progressbar, fileLength, progress);
        mNotificationMsgManager.showNotification();
	}
	
	/**
	 * The dialog is created on the first update and reused for every later one.
	 */
	private void updateDialogProgress(int maxLength,int progress){
		if(mCreateDialog == null){
			mCreateDialog = new CreateDialog(context);
		}
		mCreateDialog.initUpdateProgress(maxLength, progress);
	}
	
	/**
	 * Closes only the views that were created; a view never shown is still null and is skipped.
	 */
	protected void cancelProgress(){
		if(mNotificationMsgManager != null){
			mNotificationMsgManager.closeNotification();
		}
		
		if(mCreateDialog != null){
			mCreateDialog.closeProgressDialog();
		}
	}

	/**
	 * The start, finish and loading callbacks are left empty; progress is tracked from the stream
	 * in savaApkFile.
	 */
	@Override
	public void iFileDownloadStart(String url) {
		
	}

	@Override
	public void iFileDownloadFinish(String url, String path) {
		
	}

	@Override
	public void iFileDownloadLoading(String url, String progress,
			String totalSize) {
	
	}

}

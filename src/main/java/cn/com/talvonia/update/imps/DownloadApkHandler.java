/*
 * Downloads an update APK to dirPath + apkName and reports progress and completion.
 * handleDownloadApk either reports a file that already finished or calls requestDownload, which
 * starts an asynchronous request; its response reaches iFileDownloadGetResult on the download
 * thread. savaApkFile copies the body and posts throttled progress to mHandler.
 * DownloadApkPreference keeps a finish flag that is cleared when a download starts and set only
 * after a full copy. A local net_change receiver, registered in the constructor, can start the
 * download once Wi-Fi appears.
 */
package cn.com.talvonia.update.imps;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talvonia.update.define.IDownloadApkListener;
import cn.com.talvonia.update.plugin.DownloadApkPreference;
import cn.com.talvonia.update.plugin.NotificationUtils;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.NetUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * @Desc: 下载apk
 */
public class DownloadApkHandler implements IFileNetResultListener {

	private String url;// 文件。apk下载地址
	private String dirPath;// 文件目录
	private String apkName;// apk文件名
	private Context context;
	private IDownloadingListener downloadingListener;
	/**
	 * Stops requests from overlapping: it is set in requestDownload and cleared on success, on
	 * failure or by exitApp.
	 */
	private boolean isRequesting = false;
	private boolean isShowProgress = true;
	/**
	 * true shows progress in a notification; false sends it to IDownloadingListener.
	 */
	private boolean downloadTipsMode = true;
	private int iconResId = 0;
	private NotificationUtils notificationUtils;
	private IDownloadApkListener downloadApkListener;
	private BroadcastReceiver netReceiver;
	private boolean isNotifyProgress = true;
	/**
	 * Total size from the response's content length; it is negative when the server sends no
	 * length.
	 */
	private int fileLength = 0;
	private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 255;
	private final int UPDATE_PROGRESS_DIALOG_WHAT = 254;
	private final int MAX_NUM = 50;
	/**
	 * true only when the network was up but not Wi-Fi at construction; requestDownload clears it,
	 * so Wi-Fi starts a download only if none was requested yet.
	 */
	private boolean isWifiReceiverEnable;
	private boolean isRemindUpdate=true;
	private boolean isReceiverUnRegistered=false;
	
	/**
	 * Set by exitApp; the copy loop stops at the next chunk and the file is not marked finished.
	 */
	private boolean isExited=false;

	/**
	 * Created without a Looper, so messages run on the thread that built this object, not on the
	 * download thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				// For the dialog, arg1 is the total and arg2 the bytes loaded; the notification
				// message carries only the bytes loaded and takes the total from fileLength.
				case UPDATE_PROGRESS_DIALOG_WHAT:
					updateDialogProgress(msg.arg1, msg.arg2);
					break;
				case UPDATE_PROGRESS_NOTIFICATION_WHAT:
					updateNotificationProgress(msg.arg1);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 下载进度
	 * 
	 */
	public interface IDownloadingListener {

		/**
		 * 展示下载loading
		 */
		public void iShowDownloading();

		/**
		 * 更新下载进度,数字
		 *
		 * @param loadFinishedSize
		 * @param loadSize
		 */
		public void iUpdateProgress(int loadFinishedSize, int loadSize);

		/**
		 * 取消下载的loading框
		 */
		public void iCloseLoading();

	}

	public void setDownloadingListener(IDownloadingListener downloadingListener) {
		this.downloadingListener = downloadingListener;
	}

	/**
	 * Registers the net receiver immediately, so each instance needs onDestroy to unregister it.
	 */
	public DownloadApkHandler(Context context, String url, String dirPath, String apkName) {
		this.context = context;
		this.url = url;
		this.dirPath = dirPath;
		this.apkName = apkName;
        // 网络是可用的,但非wifi，则允许开启wifi监听器
        if (NetUtil.isNetworkAvailable(context) && !NetUtil.isWifi(context)) {
            isWifiReceiverEnable = true;
        }
		initNetReceiver();
	}

	/**
	 * 自定义进度条样式
	 * 
	 * @param context
	 * @param url
	 * @param dirPath
	 * @param apkName
	 * @param iconResId
	 */
	public DownloadApkHandler(Context context, String url, String dirPath, String apkName, int iconResId) {
		this(context, url, dirPath, apkName);
		this.iconResId = iconResId;
	}

	/**
	 * 是否需要显示进度条
	 * 
	 * @param context
	 * @param url
	 * @param dirPath
	 * @param apkName
	 * @param iconResId
	 * @param isNotifyProgress
	 */
	public DownloadApkHandler(Context context, String url, String dirPath, String apkName, int iconResId,
			boolean isNotifyProgress) {
		this(context, url, dirPath, apkName);
		this.iconResId = iconResId;
		this.isNotifyProgress = isNotifyProgress;
	}

	/**
	 * 判断当前的apk是否已经下载成功 true：已下载完 false：未下载完
	 * true: 下载已经成功、下载完成，检查版本更新的接口，不需要再执行下载了，直接通知界面 更新进行安装。
	 * false：需要继续执行下载流程。
	 * 
	 * @return
	 */
	public boolean isApkDownloaded() {
		// Requires the finish flag, an existing file and more than one byte. dirPath is joined to
		// apkName as plain text, so it must end with a separator. If any check fails the flag is
		// cleared, so a stale true cannot hide a missing file.
		if (DownloadApkPreference.isApkDownloadFinish() && FileUtil.isFileExist(dirPath + apkName)
				&& new File(dirPath + apkName).length() > 1) {
			return true;
		} else {
			DownloadApkPreference.setApkDownloadFinish(false);
			return false;
		}
	}

	/**
	 * 处理下载
	 * 
	 * @param downloadApkListener
	 *            (IDownloadApkListener) -apkListening
	 *            下载是否成功监听
	 * @param isRemindUpdate
	 *            (boolean) - 是否提示升级
	 * @param isShowProgress
	 *            (boolean) - 是否显示进度提示
	 * @param downloadTipsMode 给个升级提示方式，通知栏或者dialog
	 */
	public void handleDownloadApk(IDownloadApkListener downloadApkListener, boolean isRemindUpdate, boolean isShowProgress, boolean downloadTipsMode) {

		// These are stored before the in-flight check, so a repeated call during a download
		// replaces the listener and tips mode that the running download uses.
		this.downloadApkListener = downloadApkListener;

		this.downloadTipsMode = downloadTipsMode;

		if (isRequesting) {
			return;
		} else if (this.isApkDownloaded()) {
			if (downloadApkListener != null) {
				downloadApkListener.iDownloadedApk(dirPath, apkName);
			}
		} else {
			startDownloadApk(isRemindUpdate, isShowProgress);
		}
	}

	/**
	 * 开始下载Apk
	 * 
	 * @param isShowProgress
	 *            (boolean) - 是否显示进度提示 Describe.
	 */
	private void startDownloadApk(boolean isRemindUpdate, boolean isShowProgress) {
        this.isRemindUpdate = isRemindUpdate;
		this.isShowProgress = isShowProgress;
		requestDownload();
	}

	/**
	 * 初始网络监听
	 */
	private void initNetReceiver() {
		netReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra defaults to 0, which is ConnectivityManager.TYPE_MOBILE, so only
				// TYPE_WIFI restarts the download, and it does so without showing progress.
				int netType = intent.getIntExtra("net_type", 0);

				// 网络变化是wifi，监听器是允许状态，则是重新调用下载文件方法
				if ((netType == ConnectivityManager.TYPE_WIFI) && isWifiReceiverEnable) {
					// 不显示进度，直接下载
					isShowProgress = false;

					requestDownload();
				}
			}
		};

		IntentFilter filter = new IntentFilter("net_change");// 过滤的哪些事件
		LocalBroadcastManager.getInstance(context).registerReceiver(netReceiver, filter);
	}

	/**
	 * 请求下载文件
	 */
	private void requestDownload() {
		if (isRequesting) {
			return;
		}

		// Both flags are set before the asynchronous call, so a second call, or a Wi-Fi broadcast
		// that arrives meanwhile, is ignored.
		isRequesting = true;
		isWifiReceiverEnable = false;

		// 下载重新开始，设置未下载成功
		DownloadApkPreference.setApkDownloadFinish(false);

		NetRequest netRequest = NetRequest.obtain();
		netRequest.setClazz(null);
		netRequest.doFileRequestAsyn(url,this);

		// 如果是强制升级情况下，不需要执行该方法 升级框直接一直显示，不需要变化状态
		if (!isRemindUpdate){
		    if (downloadingListener != null) {
                downloadingListener.iShowDownloading();
            }
		}
	}

	@Override
	public void iFileDownloadStart(String url) {
	}

	@Override
	public boolean iFileDownloadGetResult(String url, HttpResponse response) {
		File file;
		try {
			file = FileUtil.getFile(dirPath, apkName);
			file = FileUtil.getFile(file);
			if (savaApkFile(response, file)) {
				// 执行下载成功的回调
				if (downloadApkListener != null) {
					downloadApkListener.iDownloadedApk(dirPath, apkName);
				}
				// 取消监听广播，提示结束掉
				onDestroy();
				cancelProgress();
				isRequesting = false;
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			onDownloadFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onDownloadFailed();
		}
		return true;
	}

	/**
	 * 下载失败：允许重新下载；本回调在下载线程，进度提示回到主线程关闭
	 */
	private void onDownloadFailed() {
		isRequesting = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				cancelProgress();
			}
		});
	}

	@Override
	public void iFileDownloadLoading(String url, String size, String total) {
	}

	@Override
	public void iFileDownloadFinish(String url, String filePath) {
	}

	private boolean savaApkFile(HttpResponse response, File file) throws FileNotFoundException, IOException {
		OutputStream output = new FileOutputStream(file, false);
		InputStream is = null;
		try {
			HttpEntity entity = response.getEntity();
			// 文件大小
			fileLength = (int) entity.getContentLength();
			int downLoadFileSize = 0;
			int maxNum = 0;
			is = entity.getContent();
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = is.read(b)) > 0) {
				output.write(b, 0, len);
				downLoadFileSize += len;
				// 如果退出app,停止下载
				if (isExited) {
					break;
				}
				// Post-increment compares the old value: reads 1 to 50 see 0 to 49, and the 51st
				// sees 50, posts progress and resets. With full 1024-byte reads, that is about one
				// update per 51 KB.
				if (maxNum++ >= MAX_NUM) {
					maxNum = 0;
					updateProgress(fileLength, downLoadFileSize);
				}
			}
			output.flush();
		} finally {
			try {
				output.close();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}

		// 退出app不需要通知结束下载类
		if (isExited) {
			return false;
		}

		DownloadApkPreference.setApkDownloadFinish(true);
		return true;
	}

	/**
	 * Only posts a message, so the notification or dialog is updated on mHandler's thread; nothing
	 * is posted while isShowProgress is false.
	 */
	private void updateProgress(int fileSize, int loadSize) {
		// 不显示进度，直接返回
		if (!isShowProgress) {
			return;
		}
		Message msg;
		if (!downloadTipsMode){
		    msg = mHandler.obtainMessage(UPDATE_PROGRESS_DIALOG_WHAT);
            msg.arg1 = fileSize;
            msg.arg2 = loadSize;
            msg.sendToTarget();
        }else{
		    msg = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
            msg.arg1 = loadSize;
            msg.sendToTarget();
        }

	}
	
	private void updateNotificationProgress(int loadSize){
		if (notificationUtils == null){
			notificationUtils = new NotificationUtils(context);
			notificationUtils.setNotification("更新中",""+apkName+"正在下载...",iconResId);
		}

		notificationUtils.setProgressBar(fileLength, loadSize);

		notificationUtils.sendNotification();
	}

	private void updateDialogProgress(int fileSize, int loadSize){
		if (downloadingListener != null) {
			// The argument order flips here: the listener receives the bytes loaded first, then
			// the total.
			downloadingListener.iUpdateProgress(loadSize, fileSize);
		}
	}

	private void cancelProgress() {
		if (notificationUtils != null) {
			notificationUtils.closeNotification();
		}
		if (downloadingListener != null) {
			downloadingListener.iCloseLoading();
		}

	}

	/**
	 * 结束当前的监听器
	 */
	public void onDestroy() {

		// isReceiverUnRegistered makes repeated calls harmless; a successful download already
		// calls this, so a later call from the activity just returns.
		if (context != null && netReceiver != null && !isReceiverUnRegistered) {
			try {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(netReceiver);
				isReceiverUnRegistered = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 直接退出App
	 */
	public void exitApp() {
		// Clearing isRequesting lets a new request start; isExited makes a running copy stop and
		// return false.
		isRequesting = false;
		isExited = true;
	}

	/**
	 * 升级失效，删除老版本
	 */
	public void currentApkDisabled() {
		deleteApk(dirPath + apkName);
	}

	public void deleteApk(String path) {
		DownloadApkPreference.setApkDownloadFinish(false);
		if (FileUtil.isFileExist(path)) {
			FileUtil.deleteFile(path);
		}
	}

}

/*
 * Checks a server for a newer app version and offers to update. requestVersion sends a GET to
 * versionUrl with this object as listener. iResultSuccess reads verCode from the first object of
 * the returned JSON array and passes it to compareVersion, which checks it against the installed
 * version code. If the server code is higher, a confirmation dialog appears, and its click starts
 * a DownloadApk with the stored path, name, URL and mode; otherwise, and on any failure, a toast
 * appears only when isToast is set.
 */
package com.app.baseframework.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;
import com.app.baseframework.view.toast.ToastTools;

import java.util.List;

import org.json.JSONArray;

/**
 * 版本检测是否更新
 *
 */
public class JudgmentVersion implements INetResultListener{
	
	private Context context;
	private String path;
	private String apkName;
	private String apkUrl;
	private String versionUrl;
	/**
	 * Passed to DownloadApk as its downloadTipsMode: true for notification progress, false for a
	 * dialog.
	 */
	private boolean downloadMode = true;
	/**
	 * Controls only the up-to-date and failure toasts; the update dialog is shown regardless.
	 */
	private boolean isToast = true;
	
	public JudgmentVersion(Context context,String path,String apkName,String apkUrl,String versionUrl,boolean downloadMode,boolean isToast){
		this.context = context;
		this.path = path;
		this.apkName = apkName;
		this.apkUrl = apkUrl;
		this.versionUrl = versionUrl;
		this.downloadMode = downloadMode;
		this.isToast = isToast;
	}
	
	public void requestVersion(){
		NetRequest mNetRequest = NetRequest.obtain();
		mNetRequest.setRequestMethod(RequestMethod.Get);
		mNetRequest.setBaseUrl(versionUrl);
		mNetRequest.setClazz(null);
		mNetRequest.setINetResultListener(this);
		mNetRequest.doRequestAsyn();
	}
	
	/**
	 * Example: server code 12 against installed 11 shows the dialog, while 11 or 10 does not.
	 */
	public void compareVersion(int serverVersionCode){
		//和服务器比较，当服务器上code比当前code大就提示更新；如果相等或更少就不更新
		if(serverVersionCode > ApkUtil.getVersionCode()){
			CreateDialog createDialog = new CreateDialog(context);
			createDialog.setBaseDialog("检测到有新版本", "确定是否升级?");
			// Any click the dialog reports starts the download; the key and result list are not
			// checked.
			createDialog.setICtrlDialogListener(new ICtrlDialogListener() {
				@Override
				public void dialogOnClick(String key, List<String> resultList) {
					//下载文件
					new DownloadApk(context, apkUrl, path, apkName, downloadMode).startDownloadApk();
				}
			});
			createDialog.showBaseDialog();
		}else if(isToast){
			ToastTools.showToast("已是最新版本");
		}
		
	}
	
	@Override
	@SuppressLint("NewApi")
	public void iResultSuccess(NetResponse response, String key) {
		//服务器返回版本信息，并和客服端进行比对
		try {
			// The result is cast to String and must parse as a JSON array such as
			// [{"verCode":"12"}]; only its first element is used.
			JSONArray jsonArray = new JSONArray((String)response.getResult());
			// An empty array ends the check with no dialog and no toast.
			if(jsonArray.length()>0){
				//客户端和服务器比对
				int serverVersionCode = Integer.parseInt(jsonArray.getJSONObject(0).getString("verCode"));
				compareVersion(serverVersionCode);
			}
		} catch (Exception e) {
			e.getMessage();
			// Parse errors, a missing verCode or a non-numeric value all end here with the same
			// message as a network failure.
			if(isToast){
				ToastTools.showToast("检查更新失败，请稍后再试");
			}
		}
	}

	@Override
	public void iResultFailure(NetException e, String key) {
		// Network failures show a toast only when isToast is set, and otherwise pass silently.
		if(isToast){
			ToastTools.showToast("检查更新失败，请稍后再试");
		}
	}

	@Override
	public void iResultStart(String key) {
		
	}

}

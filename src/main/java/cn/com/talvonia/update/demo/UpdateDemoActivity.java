/*
 * Demo screen that sets up the permission prompt, then configures an UpdateApkHandler and starts
 * the update check. It passes onDestroy and onActivityResult on to that handler and implements the
 * exit callback. Back presses follow a two-press rule: mHandler posts mExitRunnable to reset the
 * counter, and iExitApp removes that reset before ending the process.
 */
package cn.com.talvonia.update.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.update.R;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.imps.UpdateApkHandler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.view.toast.ToastTools;
import com.talvonia.permission.PermissionConfig;
import com.talvonia.permission.PermissionHandle;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.TipInfo;
import com.talvonia.permission.callback.ApplyReasonCallBack;

/**
 * 只需要关注该类的使用即可
 *
 */
public class UpdateDemoActivity extends AppCompatActivity implements IForceUpdateExitListener{
	UpdateApkHandler updateApkHandler;

	/**
	 * Handles no messages; it only carries mExitRunnable for the double back press.
	 */
	public Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_demo_main);

		// Permission prompt: the 请授权 button calls proceed and the 取消 button calls cancel on the
		// PermissionHandle.
		SmgPermission.init(new PermissionConfig()
				.setApplyReasonCallBack(new ApplyReasonCallBack() {
					@Override
					public void onCallBack(final Context context, TipInfo applyReasonFields, String[] permissions, final PermissionHandle permissionHandle) {
						new AlertDialog.Builder(context).setTitle("提示").setMessage("没权限").setNegativeButton("请授权", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionHandle.proceed();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionHandle.cancel();
							}
						}).show();
					}
				}));

		// Version Update,Use Demo
		updateApkHandler = UpdateApkHandler.obtain(UpdateDemoActivity.this, getSupportFragmentManager());
		// The APK URL comes from the update.demo.apk.url system property, with a default when it
		// is unset; false and 1.2.9 are passed straight to handleUpdateApk.
		updateApkHandler.setApkNameTitle("RenvoNia").setNotificationIconRes(R.mipmap.ic_launcher).setWifiAutoDownload(false)
        .setUpdateDescription("升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n" +
		        "升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n" +
		        "升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n升级描述\n" +
		        "升级描述\n升级描述\n升级描述\n升级描述\n升级描述")
        .setForceUpdateExitListener(this)
        // The APK address is a setting that points at this machine.
        .handleUpdateApk(false, "1.2.9", System.getProperty("update.demo.apk.url", "http://127.0.0.1:18080/files/app.apk"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateApkHandler != null) {
			updateApkHandler.onDestroy();
		}
	}

	@Override
	public void iExitApp() {
		// Stops the download first so its copy loop ends, removes the pending counter reset, then
		// finishes and ends the process. It does nothing when BaseApplication.app is null, and any
		// exception is only printed.
		try{
			if(BaseApplication.app != null){

				if (updateApkHandler != null) {
					updateApkHandler.exitApp();
				}

				mHandler.removeCallbacks(mExitRunnable);
				finish();
				BaseApplication.onExitApplication();

				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private int pressExitNum=0;

	@Override
	public void onBackPressed() {
		// Example: a press at 0 ms sets the count to 1 and schedules a reset at 2000 ms; another
		// press at 1500 ms reaches 2 and exits, while one at 2500 ms starts over at 1.
		pressExitNum++;
		if(pressExitNum>=2){
			iExitApp();
		}else{
			mHandler.postDelayed(mExitRunnable , 2000);
			ToastTools.showLazzToast("再按一次退出");
		}
	}

	private Runnable mExitRunnable = new Runnable() {
		@Override
		public void run() {
			pressExitNum = 0;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateApkHandler.onActivityResult(requestCode, resultCode, data);
	}
}

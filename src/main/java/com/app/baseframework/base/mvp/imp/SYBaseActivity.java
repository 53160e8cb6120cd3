package com.app.baseframework.base.mvp.imp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.base.plugin.ViewInjectUtils;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.dialog.ProgressDialog;

/**
 * @desc MVP 视图层 activity 基类: in onCreate the activity is tracked by BaseApplication and gets its
 * layout (ActivityFinder) and views (ViewFinder) through ViewInjectUtils; messages sent to mHandler
 * reach handleMsg on the main thread.
 */
public abstract class SYBaseActivity extends AppCompatActivity implements IViewBase {

	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.onAddActivity(this);
		ViewInjectUtils.inject(this);
	}

	/**
	 * 处理 mHandler 收到的消息
	 */
	public abstract void handleMsg(Message msg);

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		BaseApplication.onDropActivity(this);
		super.onDestroy();
	}

	@Override
	public void iShowToast(Object obj) {
		if (obj instanceof String) {
			Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
		} else if (obj instanceof Integer) {
			Toast.makeText(this, (Integer) obj, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void iShowLoading(boolean isShow) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		if (isShow) {
			mProgressDialog.show();
		} else {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 提示框: the base shows nothing; subclasses show their own dialog
	 */
	@Override
	public void iShowDialog(Object obj) {
	}

	/**
	 * 打开页面: from this activity unless the bean names another context
	 */
	@Override
	public void openActivity(AcSwitchBean switchBean) {
		if (switchBean.getContext() == null) {
			switchBean.addContext(this);
		}
		SwitchController.switchActivity(switchBean);
	}

	@Override
	public void finishActivity(AcFinishBean finishBean) {
		SwitchController.finishActivity(this, finishBean);
	}

	/**
	 * 打开网页: the framework has no web page of its own; subclasses open theirs
	 */
	public void openWebActivity(String url) {
	}
}

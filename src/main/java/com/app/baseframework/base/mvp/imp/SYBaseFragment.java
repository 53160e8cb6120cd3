package com.app.baseframework.base.mvp.imp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.base.plugin.ViewInjectUtils;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.dialog.ProgressDialog;

/**
 * @desc MVP 视图层 fragment 基类: subclasses return onCreateView(inflater, container, state, layoutId),
 * which inflates the layout, fills the ViewFinder fields from it and then calls betweenCreateView.
 */
public class SYBaseFragment extends Fragment implements IViewBase {

	private ProgressDialog mProgressDialog = null;

	public SYBaseFragment() {
	}

	/**
	 * 加载布局并注入控件
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
		View view = inflater.inflate(layoutId, container, false);
		ViewInjectUtils.inject(this, view);
		betweenCreateView(view);
		return view;
	}

	/**
	 * 布局创建完成, before the view is handed to the fragment manager
	 */
	public void betweenCreateView(View view) {
	}

	@Override
	public void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void iShowToast(Object obj) {
		if (getActivity() == null) {
			return;
		}
		if (obj instanceof String) {
			Toast.makeText(getActivity(), (String) obj, Toast.LENGTH_SHORT).show();
		} else if (obj instanceof Integer) {
			Toast.makeText(getActivity(), (Integer) obj, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void iShowLoading(boolean isShow) {
		if (mProgressDialog == null && getActivity() != null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}
		if (mProgressDialog == null) {
			return;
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
	 * 打开页面: from the fragment's activity unless the bean names another context
	 */
	@Override
	public void openActivity(AcSwitchBean switchBean) {
		if (switchBean.getContext() == null) {
			switchBean.addContext(getActivity());
		}
		SwitchController.switchActivity(switchBean);
	}

	@Override
	public void finishActivity(AcFinishBean finishBean) {
		SwitchController.finishActivity(getActivity(), finishBean);
	}

	/**
	 * 打开网页: the framework has no web page of its own; subclasses open theirs
	 */
	public void openWebActivity(String url) {
	}
}

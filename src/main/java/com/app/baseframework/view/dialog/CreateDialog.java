package com.app.baseframework.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * @desc 生成对话框: set the style, list, buttons and listener, then showDialog(); or setBaseDialog /
 * showBaseDialog for a title, a message and OK / cancel; initUpdateProgress shows a download progress.
 */
public class CreateDialog extends BaseAchieveDialog {
	private android.app.ProgressDialog mProgressDialog;

	public CreateDialog(Context context) {
		super(context);
	}

	/**
	 * @param icon     icon resource (0: none)
	 * @param viewId   layout of a custom content view (0: none)
	 * @param title    标题
	 * @param message  提示内容, shown when there is neither a list nor a custom view
	 * @param listType "singleChoiceNoBtn", "singleChoice" or "multiChoice" for a list, else null
	 */
	public void setDialogStyle(int icon, int viewId, String title, String message, String listType) {
		mDialogInfoBean.setDialogIcon(icon);
		mDialogInfoBean.setDialogViewId(viewId);
		mDialogInfoBean.setDialogTitle(title);
		mDialogInfoBean.setDialogMessage(message);
		mDialogInfoBean.setDialogListType(listType);
	}

	/** 列表项 */
	public void setDialogListItems(String... items) {
		mDialogInfoBean.setDialogListItems(items);
	}

	/** 按钮名称, in the order of setDialogBtnType */
	public void setDialogBtnNames(String... names) {
		mDialogInfoBean.setDialogBtnNames(names);
	}

	/** 按钮类型: "positive", "neutral", "negative" (at most three) */
	public void setDialogBtnType(String... types) {
		mDialogInfoBean.setDialogBtnTypes(types);
	}

	public AlertDialog showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		setStyle(builder);
		setBtn(builder);
		return builder.show();
	}

	/** 基础对话框: 标题与内容 */
	public void setBaseDialog(String title, String message) {
		mDialogInfoBean.setDialogTitle(title);
		mDialogInfoBean.setDialogMessage(message);
	}

	public AlertDialog showBaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		setBaseDialogView(builder);
		return builder.show();
	}

	/**
	 * 下载进度框: shown on the first call, then moved to the new progress
	 */
	public void initUpdateProgress(int max, int progress) {
		if (mProgressDialog == null) {
			mProgressDialog = new android.app.ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setTitle("正在下载");
		}
		mProgressDialog.setMax(max);
		mProgressDialog.setProgress(progress);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}

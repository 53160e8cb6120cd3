package com.app.baseframework.util.activityswitch;

import android.content.Intent;

/**
 * @desc 页面关闭参数: the result handed back to the page that opened it
 */
public class AcFinishBean {
	private Integer resultCode;
	private Intent resultIntent;

	public static AcFinishBean obtain() {
		return new AcFinishBean();
	}

	public AcFinishBean addResultCode(int resultCode) {
		this.resultCode = resultCode;
		return this;
	}

	public AcFinishBean addResultIntent(Intent resultIntent) {
		this.resultIntent = resultIntent;
		return this;
	}

	/** whether a result code was given; without one the page closes with no result set */
	public boolean hasResult() {
		return resultCode != null;
	}

	public int getResultCode() {
		return resultCode == null ? 0 : resultCode;
	}

	public Intent getResultIntent() {
		return resultIntent;
	}
}

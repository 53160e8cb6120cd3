package com.app.baseframework.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * @desc 非 MVP 页面的基类: the activity is tracked by BaseApplication while it lives
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.onAddActivity(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.onDropActivity(this);
		super.onDestroy();
	}
}

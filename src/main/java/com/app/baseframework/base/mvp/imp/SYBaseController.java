package com.app.baseframework.base.mvp.imp;

import android.content.Intent;
import android.os.Bundle;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * @desc MVP 控制层基类: the page's extras and results reach it through ICtrlBase; by default it keeps
 * nothing of them.
 */
public class SYBaseController implements ICtrlBase {

	public SYBaseController() {
	}

	@Override
	public void iStartParserBundle(Bundle bundle) {
	}

	@Override
	public void iStartParserResult(int requestCode, int resultCode, Intent data) {
	}
}

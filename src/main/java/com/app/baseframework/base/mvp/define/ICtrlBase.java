package com.app.baseframework.base.mvp.define;

import android.content.Intent;
import android.os.Bundle;

/**
 * @desc MVP 控制层(presenter)的基础接口
 */
public interface ICtrlBase {

	/**
	 * 解析页面打开时传入的数据
	 *
	 * @param bundle the extras the page was opened with, may be null
	 */
	void iStartParserBundle(Bundle bundle);

	/**
	 * 解析页面返回的结果 (the page's onActivityResult)
	 */
	void iStartParserResult(int requestCode, int resultCode, Intent data);
}

package com.app.baseframework.plugin.define;

import java.io.Serializable;

public interface IPluginCallback extends Serializable{
	/**
	 * 回调接口
	 * @param action 定义回调说明
	 * @param obj 定义回调的参数
	 */
	void onPluginCallBack(String action,Object... obj);
}

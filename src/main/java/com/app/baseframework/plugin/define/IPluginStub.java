package com.app.baseframework.plugin.define;

import android.content.Context;

import java.io.Serializable;

public interface IPluginStub extends Serializable{
	/**
	 * 启动插件
	 * @param context
	 * @param callback
	 * @param obj
	 */
	void onStartPlugin(Context context,IPluginCallback callback,Object... obj);
	
	/**
	 * 启动插件并实现直接的结果返回
	 * @param context
	 * @param obj
	 */
	Object onStartPlugin(Context context,Object... obj);
}

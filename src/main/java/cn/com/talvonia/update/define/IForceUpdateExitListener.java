/*
 * Single callback for leaving the app; UpdateDemoActivity implements it to stop the download and
 * end the process.
 */
package cn.com.talvonia.update.define;

/**
 * 强制更新不升级 退出app监听
 * 
 */
public interface IForceUpdateExitListener {

	public void iExitApp();
}

package cn.com.talvonia.update.define;

/**
 * 提示升级监听 
 * 
 */
public interface IUpdateApkListener {

	/**
	 * 升级版本，是否wifi下载
	 * 
	 * @param hasWifi
	 * @return
	 */
	public boolean iConfirmUpdate(boolean hasWifi);

	/**
	 * 取消更新
	 */
	public boolean iCancleUpdate();
}

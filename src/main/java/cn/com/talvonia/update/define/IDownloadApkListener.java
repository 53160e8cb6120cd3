package cn.com.talvonia.update.define;

/**
 * @Desc: 版本升级下载apk监听 接口
 */
public interface IDownloadApkListener {

	/**
	 * 已下载好apk，可以安装
	 * 
	 * @param dirPath apk所在目录
	 * @param apkName apk文件名
	 */
	public void iDownloadedApk(String dirPath, String apkName);
}

/*
 * Handles http and https images in three tiers: memory keyed by unicode plus size tag, then a disk
 * copy named by unicode, then a download, each slower tier run as an async task on the shared
 * pool.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachDownloadAsyncTask;
import com.app.baseframework.manager.imgcache.thread.ImgCachSDAsyncTask;
import com.app.baseframework.util.FileUtil;

import java.io.File;

public class NetBitmapLoaderFilter implements IBitmapLoaderFilter<String> {

	@Override
	public boolean filter(String path) {
		return path.startsWith("http") || path.startsWith("https");
	}

	@Override
	public void doCachedAction(DesBPInfoBean desBPInfo) {
		// The size tag in the key keeps differently sized decodes of one image apart.
		if (BitmapMemoryCtrl.getInstance().isExist(desBPInfo.unicode + desBPInfo.rect.getSizeTag())) { // 内存是否存在
			if (desBPInfo.ivCach != null && desBPInfo.ivCach.get() != null)
				desBPInfo.ivCach.get()
						.setImageBitmap(BitmapMemoryCtrl.getInstance().getValue(desBPInfo.unicode + desBPInfo.rect.getSizeTag()));
		} else {
			// The disk file name omits the size tag, so one downloaded file serves every requested
			// size.
			desBPInfo.sdcardLocation = desBPInfo.destPathFolder + File.separator + desBPInfo.unicode;
			if (FileUtil.isFileExist(desBPInfo.sdcardLocation)) {
				new ImgCachSDAsyncTask(desBPInfo).executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
			} else 
				doNoCachedAction(desBPInfo);
		}
	}

	@Override
	public void doNoCachedAction(DesBPInfoBean desBPInfo) {
		// Downloads without checking memory or disk, so calling this directly skips both caches.
		new ImgCachDownloadAsyncTask(desBPInfo).executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
	}

}

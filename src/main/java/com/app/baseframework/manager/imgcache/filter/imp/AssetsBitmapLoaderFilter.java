/*
 * Handles images under the asset URL prefix: a memory hit by unicode is shown at once, otherwise
 * the prefix is stripped and an asset-reading task runs on the shared thread pool.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachAssetsAsyncTask;

/**
 * @file AssetsBitmapLoaderFilter.java
 * @function asset文件夹下加载图片
 */

public class AssetsBitmapLoaderFilter implements IBitmapLoaderFilter<String> {

	private static String ASSERT_ROOT = "file:///android_asset/";

	@Override
	public boolean filter(String src) {
		return src.startsWith(ASSERT_ROOT);
	}

	@Override
	public void doCachedAction(DesBPInfoBean info) {
		// The key is the unicode alone, without the size tag that the network and storage filters
		// add.
		if (BitmapMemoryCtrl.getInstance().isExist(info.unicode)) {
			if (info.ivCach != null && info.ivCach.get() != null)
				info.ivCach.get().setImageBitmap(BitmapMemoryCtrl.getInstance().getValue(info.unicode));
		} else
			doNoCachedAction(info);
	}

	@Override
	public void doNoCachedAction(DesBPInfoBean info) {
		info.sdcardLocation = info.path.replace(ASSERT_ROOT, "");
		new ImgCachAssetsAsyncTask(info).executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
	}

}

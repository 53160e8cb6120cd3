/*
 * Handles paths on external storage: a memory hit keyed by unicode plus size tag is shown
 * directly, otherwise an existing file is decoded by an async task on the shared pool.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import android.os.Environment;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachSDAsyncTask;
import com.app.baseframework.util.FileUtil;

public class SDCardBitmapLoaderFilter implements IBitmapLoaderFilter<String> {

	/**
	 * Read once at class load; paths are matched against this absolute root by prefix.
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	@Override
	public boolean filter(String src) {
		return src.startsWith(SDCARD_ROOT);
	}

	@Override
	public void doCachedAction(DesBPInfoBean info) {
		if (BitmapMemoryCtrl.getInstance().isExist(info.unicode + info.rect.getSizeTag())) {
			if (info.ivCach != null && info.ivCach.get() != null)
				info.ivCach.get().setImageBitmap(BitmapMemoryCtrl.getInstance().getValue(info.unicode + info.rect.getSizeTag()));
		} else
			doNoCachedAction(info);
	}

	@Override
	public void doNoCachedAction(DesBPInfoBean info) {
		// The path itself is the file to read; if it is missing, nothing is loaded and the view is
		// left unchanged.
		info.sdcardLocation = info.path;
		if (FileUtil.isFileExist(info.sdcardLocation))
			new ImgCachSDAsyncTask(info).executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
	}

}

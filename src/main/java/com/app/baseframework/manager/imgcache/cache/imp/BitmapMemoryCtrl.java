/*
 * Process-wide bitmap memory cache behind the IDataMapping interface: one lazily built instance
 * owns a BitmapMemoryCache and forwards add, get, remove and clear to it, so all loader filters
 * share the same decoded bitmaps.
 */
package com.app.baseframework.manager.imgcache.cache.imp;

import android.graphics.Bitmap;

import com.app.baseframework.manager.imgcache.cache.tool.BitmapMemoryCache;
import com.app.baseframework.manager.imgcache.define.IDataMapping;

/**
 * @file BitmapMemoryCtrl.java
 * @function 内存管理
 */
public class BitmapMemoryCtrl implements IDataMapping<String, Bitmap> {

	/**
	 * The holder class defers building the instance until the first getInstance call, and class
	 * initialization runs that construction once.
	 */
	private static class BitmapMemoryCtrlHolder {
		public static final BitmapMemoryCtrl mInstance = new BitmapMemoryCtrl();
	}

	private BitmapMemoryCache mBitmapCache = null;

	private BitmapMemoryCtrl() {
		mBitmapCache = new BitmapMemoryCache();
	}

	public static BitmapMemoryCtrl getInstance() {
		return BitmapMemoryCtrlHolder.mInstance;
	}

	@Override
	public void addValue(String key, Bitmap bitmap) {
		mBitmapCache.addBitmapToCache(key, bitmap);
	}

	@Override
	public Bitmap getValue(String key) {
		return mBitmapCache.getBitmapFromCache(key);
	}

	@Override
	public String[] getKey(Bitmap v) {
		return new String[] {};
	}

	@Override
	public boolean isExist(String key) {
		// Goes through getValue, so a hit also refreshes the entry's recency.
		return getValue(key) == null ? false : true;
	}

	@Override
	public void remove(String key) {
		mBitmapCache.removeBitmapToCache(key);
	}

	@Override
	public void clear() {
		mBitmapCache.clearCache();
	}

}

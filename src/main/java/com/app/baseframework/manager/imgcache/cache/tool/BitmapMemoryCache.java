/*
 * Size-bounded LRU store of bitmaps by string key; every access locks on the LruCache, and reads
 * re-insert hits so they count as most recently used.
 */
package com.app.baseframework.manager.imgcache.cache.tool;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

/**
 * @file BitmapMemoryCache.java
 * @function 缓存
 */

public class BitmapMemoryCache {

	/**
	 * Static, so constructing another instance replaces the cache that every instance uses.
	 */
	private static LruCache<String, Bitmap> mLruCache = null;

	public BitmapMemoryCache() {
		// The budget is counted in kilobytes, and sizeOf uses the same unit: a 256 MB heap gives
		// 262144, half is 131072 KB, and a bitmap with rowBytes 4000 and height 500 weighs
		// 2000000/1024 = 1953.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int availMemCacheSize = memoryCacheSize / 2; // 分配一半的空间
		mLruCache = new LruCache<String, Bitmap>(availMemCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				if (bitmap != null)
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				return 0;
			}
		};
	}

	public Bitmap getBitmapFromCache(String key) {
		synchronized (mLruCache) {
			Bitmap bp = mLruCache.get(key);
			if (bp != null) {
				mLruCache.remove(key);
				mLruCache.put(key, bp);
				return bp;
			}
		}

		return null;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (mLruCache) {
				mLruCache.put(key, bitmap);
			}
		}
	}

	public void removeBitmapToCache(String key) {
		if (mLruCache.get(key) != null) {
			synchronized (mLruCache) {
				mLruCache.remove(key);
			}
		}
	}

	public void clearCache() {
		synchronized (mLruCache) {
			mLruCache.evictAll();
		}
	}

}

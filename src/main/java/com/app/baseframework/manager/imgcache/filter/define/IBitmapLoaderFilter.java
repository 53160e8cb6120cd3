/*
 * Contract for one image source: filter claims a path, and the two actions load a request with or
 * without cache.
 */
package com.app.baseframework.manager.imgcache.filter.define;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;

/**
 * @file IBitmapLoaderFilter.java
 */

public interface IBitmapLoaderFilter<V> {
	
	public boolean filter(V src);
	
	public void doCachedAction(DesBPInfoBean info);
	
	public void doNoCachedAction(DesBPInfoBean info);
	
	
}

/*
 * Key-value store contract implemented by the bitmap memory cache and the URL-to-file-name
 * mapping.
 */
package com.app.baseframework.manager.imgcache.define;

/**
 * @file IDataMapping.java
 * @function 保存数据映射
 */

public interface IDataMapping<K, V> {
	
	public void addValue(K key, V value);
	
	public V getValue(K key);
	
	public K[] getKey(V v);
	
	public boolean isExist(K k);
	
	public void remove(K k);
	
	public void clear();
}

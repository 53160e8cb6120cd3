/*
 * Maps image URLs to generated unique file names, keeping an in-memory HashMap in front of a
 * database table so names survive restarts. Writes go to both stores; reads try the map, then fall
 * back to a query on the Url column and copy the hit into the map. Every method locks on the map,
 * keeping the two stores in step across threads.
 */
package com.app.baseframework.manager.imgcache.mapping.imp;

import com.app.baseframework.db.DaoWrapper;
import com.app.baseframework.db.OperationDb;
import com.app.baseframework.db.dao.ImageViewDao;
import com.app.baseframework.db.entity.ImageViewEntity;
import com.app.baseframework.manager.imgcache.define.IDataMapping;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;

/**
 * @file BitmapMappingCtrl.java
 * @function 根据url获取指定的文件名(映射管理)
 */
public class BitmapMappingCtrl implements IDataMapping<String, String> {

	private static class MappingCacheHolder {
		public static BitmapMappingCtrl mInstance = new BitmapMappingCtrl();
	}

	private HashMap<String, String> mHashMap = null;
	private DaoWrapper mDao = null;

	private BitmapMappingCtrl() {
		mHashMap = new HashMap<String, String>();
		mDao = OperationDb.getInstance().setDaoWrapper(ImageViewEntity.class);
	}

	public static BitmapMappingCtrl getInstance() {
		return MappingCacheHolder.mInstance;
	}

	@Override
	public void addValue(String key, String value) {
		synchronized (mHashMap) {
			// An empty value is replaced by a fresh random name, so passing null assigns a new
			// one.
			if (StringUtil.isEmpty(value)) {
				value = RandomUtil.getUnicode();
			}
			mHashMap.put(key, value);
			ImageViewEntity entity = new ImageViewEntity();
			entity.setUrl(key);
			entity.setUnicode(value);
			mDao.insertOrReplace(entity);
		}
	}

	@Override
	public String getValue(String key) {
		synchronized (mHashMap) {
			String value = mHashMap.get(key);
			// When the table has no named row either, the map's value is returned, null if the URL
			// was absent.
			if (StringUtil.isBlank(value)) {
				QueryBuilder queryBuilder = mDao.getQueryBuilder();
				queryBuilder.where(ImageViewDao.Properties.Url.eq(key));
				ImageViewEntity entity = (ImageViewEntity) mDao.findSingleData(queryBuilder);
				if (entity != null && entity.getUnicode()!=null) {
					mHashMap.put(key, entity.getUnicode());
					value = entity.getUnicode();
				} 
			}
			return value;
		}
	}

	@Override
	public String[] getKey(String v) {
		return new String[] {};
	}

	@Override
	public boolean isExist(String key) {
		synchronized (mHashMap) {
			// A key in the map counts before the table is checked, and a row found in the table is
			// not copied into the map here.
			if (mHashMap.containsKey(key)) {
				return true;
			}
			QueryBuilder queryBuilder = mDao.getQueryBuilder();
			queryBuilder.where(ImageViewDao.Properties.Url.eq(key));
			return mDao.exists(queryBuilder);
		}
	}

	@Override
	public void remove(String key) {
		synchronized (mHashMap) {
			mHashMap.remove(key);
			QueryBuilder queryBuilder = mDao.getQueryBuilder();
			queryBuilder.where(ImageViewDao.Properties.Url.eq(key));
			mDao.delelte(queryBuilder);
		}

	}

	@Override
	public void clear() {
		synchronized (mHashMap) {
			mHashMap.clear();
			mDao.deleteAll();
		}
	}
}

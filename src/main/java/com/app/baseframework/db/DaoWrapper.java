package com.app.baseframework.db;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * @desc 单表操作封装: the calls of one table's DAO, made by OperationDb.setDaoWrapper. Queries take their
 * values as parameters (QueryBuilder conditions or the ? of a where clause).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DaoWrapper {
	private final AbstractDao mDao;

	public DaoWrapper(AbstractDao abstractDao) {
		this.mDao = abstractDao;
	}

	/** 插入, replacing the row with the same key */
	public long insertOrReplace(Object entity) {
		return mDao.insertOrReplace(entity);
	}

	public void update(Object entity) {
		mDao.update(entity);
	}

	public void updateInTx(Iterable<?> entities) {
		mDao.updateInTx(entities);
	}

	public void updateInTx(Object... entities) {
		mDao.updateInTx(entities);
	}

	/** a new query on this table */
	public QueryBuilder getQueryBuilder() {
		return mDao.queryBuilder();
	}

	public List findDataList(QueryBuilder queryBuilder) {
		return queryBuilder.list();
	}

	/** the first row the query finds, or null */
	public Object findSingleData(QueryBuilder queryBuilder) {
		List list = queryBuilder.list();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @param where  the SQL after "SELECT ... FROM table T", e.g. "where url=?"
	 * @param params the values of its ?s
	 */
	public List findData(String where, String... params) {
		return mDao.queryRaw(where, params);
	}

	public Object findByKey(Object key) {
		return mDao.load(key);
	}

	public boolean exists(QueryBuilder queryBuilder) {
		return queryBuilder.buildCount().count() > 0;
	}

	public void deleteByKey(Object key) {
		mDao.deleteByKey(key);
	}

	/** 删除 the rows the query finds */
	public void delelte(QueryBuilder queryBuilder) {
		List found = queryBuilder.list();
		queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		// the deleted rows must not be found by key from the session's cache
		for (Object entity : found) {
			mDao.detach(entity);
		}
	}

	public void deleteAll() {
		mDao.deleteAll();
	}
}

/*
 * Holds the DAOs of one session. Each session clones the master's config, so identity caches are
 * not shared between sessions.
 */
package com.app.baseframework.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.app.baseframework.db.entity.ImageViewEntity;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The framework database's session: the DAO of each of its tables.
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig imageViewDaoConfig;
	private final ImageViewDao imageViewDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity scope out of the shared map owned by DaoMaster.
		imageViewDaoConfig = daoConfigMap.get(ImageViewDao.class).clone();
		imageViewDaoConfig.initIdentityScope(type);

		imageViewDao = new ImageViewDao(imageViewDaoConfig, this);

		// Lets session-level calls on an ImageViewEntity find this DAO.
		registerDao(ImageViewEntity.class, imageViewDao);
	}

	public ImageViewDao getImageViewDao() {
		return imageViewDao;
	}
}

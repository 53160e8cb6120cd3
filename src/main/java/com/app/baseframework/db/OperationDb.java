/*
 * Singleton that hands out a new DaoWrapper around the DAO registered for an entity class. The
 * instance is built when HolderClass is first loaded, which the JVM does once on the first
 * getInstance call. One overload uses the framework session from InitDaoSession; the other takes
 * any session.
 */
package com.app.baseframework.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

public class OperationDb {

    static class HolderClass {
        private static OperationDb instance = new OperationDb();
    }

    public static OperationDb getInstance() {
        return HolderClass.instance;
    }

    public synchronized DaoWrapper setDaoWrapper(Class<?> presistentClass) {
        // greenDAO's getDao throws if no DAO is registered for the class in this session.
        AbstractDao abstractDao = InitDaoSession.getDaoFrameworkSession().getDao(presistentClass);
        return new DaoWrapper(abstractDao);
    }

    public synchronized DaoWrapper setDaoWrapper(Class<?> presistentClass, AbstractDaoSession abstractDaoSession) {
        AbstractDao abstractDao = abstractDaoSession.getDao(presistentClass);
        return new DaoWrapper(abstractDao);
    }

}

/*
 * Creates one DaoMaster over the framework database file on first use and caches it, with one
 * DaoSession from it, in static fields. Asking for the session builds the master first if needed.
 * BaseApplication.app must be set before the first call, since it supplies the Context.
 */
package com.app.baseframework.db;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.db.dao.DaoMaster;
import com.app.baseframework.db.dao.DaoSession;

public class InitDaoSession {


    //框架的数据库名称
    private static final String frameworkDbName = "baseframework.db";

    private static DaoSession daoFrameworkSession;

    private static DaoMaster daoFrameworkMaster;

    public static DaoSession getDaoFrameworkSession() {
        if (daoFrameworkSession == null) {
            daoFrameworkSession = getDaoFrameworkMaster().newSession();
        }
        return daoFrameworkSession;
    }

    /**
     * create all the table For the Framework
     */
    public static DaoMaster getDaoFrameworkMaster() {
        if (daoFrameworkMaster == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so stored rows are lost on upgrade.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.app, frameworkDbName, null);
            // getWritableDatabase opens or creates the database file, which can mean disk I/O on
            // the calling thread.
            daoFrameworkMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoFrameworkMaster;
    }

}

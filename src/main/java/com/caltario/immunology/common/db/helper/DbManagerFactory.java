/*
 * Lazily opens one writable database and keeps one manager for the whole process; synchronized so
 * concurrent first calls cannot open two.
 */
package com.caltario.immunology.common.db.helper;

import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.db.DaoMaster;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 本地数据库入口，首次使用时打开 immunology.db
 */
public class DbManagerFactory {
    private static DBManagerImpl dbManager;

    public static synchronized DBManagerImpl getDBManagerImpl() {
        if (dbManager == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(Utils.context, "immunology.db");
            // No identity scope: rows changed by rawExecSQL are read back as they are now.
            dbManager = new DBManagerImpl(new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None));
        }
        // Every later call returns the same instance; the database is never closed here.
        return dbManager;
    }
}

/*
 * Binds a greenDAO database handle to two DAOs, one for RecordScanHistoryTable rows and one for
 * StorageListTable rows, each with its own copy of its table config and identity cache. The
 * constructor prepares both configs before it builds the DAOs and registers them by entity class,
 * and clear() empties both caches so later loads read fresh objects from the database.
 */
package com.caltario.immunology.common.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession
{

    private final DaoConfig recordScanHistoryTableDaoConfig;
    private final DaoConfig storageListTableDaoConfig;

    private final RecordScanHistoryTableDao recordScanHistoryTableDao;
    private final StorageListTableDao storageListTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap)
    {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next is not
        // shared with other sessions built from the same map. If the map has no entry for this DAO
        // class, the call throws a NullPointerException here.
        recordScanHistoryTableDaoConfig = daoConfigMap.get(RecordScanHistoryTableDao.class).clone();
        recordScanHistoryTableDaoConfig.initIdentityScope(type);

        storageListTableDaoConfig = daoConfigMap.get(StorageListTableDao.class).clone();
        storageListTableDaoConfig.initIdentityScope(type);

        recordScanHistoryTableDao = new RecordScanHistoryTableDao(recordScanHistoryTableDaoConfig, this);
        storageListTableDao = new StorageListTableDao(storageListTableDaoConfig, this);

        registerDao(RecordScanHistoryTable.class, recordScanHistoryTableDao);
        registerDao(StorageListTable.class, storageListTableDao);
    }

    public void clear()
    {
        recordScanHistoryTableDaoConfig.clearIdentityScope();
        storageListTableDaoConfig.clearIdentityScope();
    }

    public RecordScanHistoryTableDao getRecordScanHistoryTableDao()
    {
        return recordScanHistoryTableDao;
    }

    public StorageListTableDao getStorageListTableDao()
    {
        return storageListTableDao;
    }

}

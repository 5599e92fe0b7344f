/*
 * Routes generic save, delete and query calls to the DAO that the shared session holds for an
 * entity's class, so callers never touch DAO types directly.
 */
package com.caltario.immunology.common.db.helper;

import android.text.TextUtils;

import com.caltario.immunology.common.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 按实体类型操作本地表
 */
public class DBManagerImpl {
    private final DaoSession daoSession;

    DBManagerImpl(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, ?> dao(Class<T> cls) {
        // Unchecked cast; the session returns the DAO registered for cls, and a class with no
        // registered DAO fails inside getDao.
        return (AbstractDao<T, ?>) daoSession.getDao(cls);
    }

    @SuppressWarnings("unchecked")
    public <T> void saveOrUpdate(T entity) {
        // Uses the runtime class, so a subclass instance looks up a DAO for the subclass rather
        // than the declared type.
        dao((Class<T>) entity.getClass()).insertOrReplace(entity);
    }

    public <T> void batchSaveOrUpdate(Class<T> cls, List<T> entities) {
        // The whole list is written in one transaction, so a failure partway rolls back the entire
        // batch.
        dao(cls).insertOrReplaceInTx(entities);
    }

    @SuppressWarnings("unchecked")
    public <T> void delete(T entity) {
        dao((Class<T>) entity.getClass()).delete(entity);
    }

    public <T> void deleteAll(Class<T> cls) {
        dao(cls).deleteAll();
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return dao(cls).loadAll();
    }

    /**
     * @param where SQL 条件（不含 where），为空时查询全部
     */
    public <T> List<T> queryList(Class<T> cls, String where) {
        // A null or empty where passes an empty clause and loads every row; "unitCode=5" becomes
        // "where unitCode=5" appended to the table's select.
        return dao(cls).queryRaw(TextUtils.isEmpty(where) ? "" : "where " + where);
    }

    public void rawExecSQL(String sql) {
        daoSession.getDatabase().execSQL(sql);
    }
}

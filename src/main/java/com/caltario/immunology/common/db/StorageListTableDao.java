/*
 * Maps StorageListTable entities to and from a 15-column SQLite table that has no primary key. The
 * column order in createTable and the Properties ordinals is the contract. bindValues writes
 * parameters at ordinal plus one, because statement parameters are 1-based, and both readEntity
 * methods read cursor columns at offset plus the ordinal. With no key, every key method returns
 * null or false and entities are not updatable in place, so rows are only inserted or removed.
 * Nullable text columns are bound only when non-null, while numeric columns are NOT NULL and
 * always bound.
 */
package com.caltario.immunology.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "StorageListTable". The entity has no primary key, so the key type is Void and
 * the unit's list is replaced as a whole.
 */
public class StorageListTableDao extends AbstractDao<StorageListTable, Void>
{

    /**
     * Matches the quoted table name in createTable and dropTable; those strings do not read this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "StorageListTable";

    public StorageListTableDao(DaoConfig config)
    {
        super(config);
    }

    public StorageListTableDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Java primitives map to NOT NULL INTEGER columns and String fields to nullable TEXT; the
        // trailing numbers are the ordinals used by the bind and read methods.
        db.execSQL("CREATE TABLE " + constraint + "\"StorageListTable\" (" + //
                "\"bactType\" INTEGER NOT NULL ," + // 0: bactType
                "\"createDate\" TEXT," + // 1: createDate
                "\"createManCode\" INTEGER NOT NULL ," + // 2: createManCode
                "\"delmark\" TEXT," + // 3: delmark
                "\"deltime\" TEXT," + // 4: deltime
                "\"deviceGuid\" TEXT," + // 5: deviceGuid
                "\"ifStop\" INTEGER NOT NULL ," + // 6: ifStop
                "\"modifyDate\" TEXT," + // 7: modifyDate
                "\"modifyManCode\" INTEGER NOT NULL ," + // 8: modifyManCode
                "\"rmk\" TEXT," + // 9: rmk
                "\"stopDate\" TEXT," + // 10: stopDate
                "\"storageCode\" TEXT," + // 11: storageCode
                "\"storageName\" TEXT," + // 12: storageName
                "\"storeType\" INTEGER NOT NULL ," + // 13: storeType
                "\"unitCode\" INTEGER NOT NULL );"); // 14: unitCode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StorageListTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StorageListTable entity)
    {
        // Clearing matters because statements are reused: a null string skips its bind, and
        // without clearing, that parameter would keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();
        // Index 1 is column 0 (bactType); every bind index is the column ordinal plus one.
        stmt.bindLong(1, entity.getBactType());
        String createDate = entity.getCreateDate();
        // A null string is left unbound, which after clearBindings stores NULL in the column.
        if (createDate != null)
        {
            stmt.bindString(2, createDate);
        }
        // Primitive values can never be null, so they are bound with no check.
        stmt.bindLong(3, entity.getCreateManCode());
        String delmark = entity.getDelmark();
        if (delmark != null)
        {
            stmt.bindString(4, delmark);
        }
        String deltime = entity.getDeltime();
        if (deltime != null)
        {
            stmt.bindString(5, deltime);
        }
        String deviceGuid = entity.getDeviceGuid();
        if (deviceGuid != null)
        {
            stmt.bindString(6, deviceGuid);
        }
        stmt.bindLong(7, entity.getIfStop());
        String modifyDate = entity.getModifyDate();
        if (modifyDate != null)
        {
            stmt.bindString(8, modifyDate);
        }
        stmt.bindLong(9, entity.getModifyManCode());
        String rmk = entity.getRmk();
        if (rmk != null)
        {
            stmt.bindString(10, rmk);
        }
        String stopDate = entity.getStopDate();
        if (stopDate != null)
        {
            stmt.bindString(11, stopDate);
        }
        String storageCode = entity.getStorageCode();
        if (storageCode != null)
        {
            stmt.bindString(12, storageCode);
        }
        String storageName = entity.getStorageName();
        if (storageName != null)
        {
            stmt.bindString(13, storageName);
        }
        // The last two binds fill ordinals 13 and 14; leaving either out would bind NULL into a
        // NOT NULL column and make the insert fail.
        stmt.bindLong(14, entity.getStoreType());
        stmt.bindLong(15, entity.getUnitCode());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw android SQLiteStatement;
     * change both together so either path writes identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StorageListTable entity)
    {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBactType());
        String createDate = entity.getCreateDate();
        if (createDate != null)
        {
            stmt.bindString(2, createDate);
        }
        stmt.bindLong(3, entity.getCreateManCode());
        String delmark = entity.getDelmark();
        if (delmark != null)
        {
            stmt.bindString(4, delmark);
        }
        String deltime = entity.getDeltime();
        if (deltime != null)
        {
            stmt.bindString(5, deltime);
        }
        String deviceGuid = entity.getDeviceGuid();
        if (deviceGuid != null)
        {
            stmt.bindString(6, deviceGuid);
        }
        stmt.bindLong(7, entity.getIfStop());
        String modifyDate = entity.getModifyDate();
        if (modifyDate != null)
        {
            stmt.bindString(8, modifyDate);
        }
        stmt.bindLong(9, entity.getModifyManCode());
        String rmk = entity.getRmk();
        if (rmk != null)
        {
            stmt.bindString(10, rmk);
        }
        String stopDate = entity.getStopDate();
        if (stopDate != null)
        {
            stmt.bindString(11, stopDate);
        }
        String storageCode = entity.getStorageCode();
        if (storageCode != null)
        {
            stmt.bindString(12, storageCode);
        }
        String storageName = entity.getStorageName();
        if (storageName != null)
        {
            stmt.bindString(13, storageName);
        }
        stmt.bindLong(14, entity.getStoreType());
        stmt.bindLong(15, entity.getUnitCode());
    }

    @Override
    public Void readKey(Cursor cursor, int offset)
    {
        // No key column exists, so every row reports a null key.
        return null;
    }

    @Override
    public StorageListTable readEntity(Cursor cursor, int offset)
    {
        // Constructor arguments must follow column order; a swap between two columns of the same
        // type, such as two text columns, would compile and silently store values in the wrong
        // fields.
        return new StorageListTable( //
                cursor.getInt(offset + 0), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.getLong(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
                cursor.getInt(offset + 6), //
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
                cursor.getLong(offset + 8), //
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //
                cursor.getInt(offset + 13), //
                cursor.getLong(offset + 14)
        );
    }

    @Override
    public void readEntity(Cursor cursor, StorageListTable entity, int offset)
    {
        // Fills an existing instance with the same column order and null handling as the
        // constructor path above; the two must change together.
        entity.setBactType(cursor.getInt(offset + 0));
        entity.setCreateDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateManCode(cursor.getLong(offset + 2));
        entity.setDelmark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeltime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceGuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIfStop(cursor.getInt(offset + 6));
        entity.setModifyDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModifyManCode(cursor.getLong(offset + 8));
        entity.setRmk(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStopDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStorageCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStorageName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStoreType(cursor.getInt(offset + 13));
        entity.setUnitCode(cursor.getLong(offset + 14));
    }

    @Override
    protected final Void updateKeyAfterInsert(StorageListTable entity, long rowId)
    {
        // The row id is discarded because the entity has no key field to receive it.
        return null;
    }

    @Override
    public Void getKey(StorageListTable entity)
    {
        return null;
    }

    @Override
    public boolean hasKey(StorageListTable entity)
    {
        // Always false: no entity is ever reported as already having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Reports that rows of this table cannot be updated in place, consistent with the absence
        // of a key.
        return false;
    }

    /**
     * Properties of entity StorageListTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinals 0–14 must equal the column positions in createTable; the last argument is the
         * column name used in generated queries, and false marks no property as the primary key.
         */
        public final static Property BactType = new Property(0, int.class, "bactType", false, "bactType");
        public final static Property CreateDate = new Property(1, String.class, "createDate", false, "createDate");
        public final static Property CreateManCode = new Property(2, long.class, "createManCode", false, "createManCode");
        public final static Property Delmark = new Property(3, String.class, "delmark", false, "delmark");
        public final static Property Deltime = new Property(4, String.class, "deltime", false, "deltime");
        public final static Property DeviceGuid = new Property(5, String.class, "deviceGuid", false, "deviceGuid");
        public final static Property IfStop = new Property(6, int.class, "ifStop", false, "ifStop");
        public final static Property ModifyDate = new Property(7, String.class, "modifyDate", false, "modifyDate");
        public final static Property ModifyManCode = new Property(8, long.class, "modifyManCode", false, "modifyManCode");
        public final static Property Rmk = new Property(9, String.class, "rmk", false, "rmk");
        public final static Property StopDate = new Property(10, String.class, "stopDate", false, "stopDate");
        public final static Property StorageCode = new Property(11, String.class, "storageCode", false, "storageCode");
        public final static Property StorageName = new Property(12, String.class, "storageName", false, "storageName");
        public final static Property StoreType = new Property(13, int.class, "storeType", false, "storeType");
        public final static Property UnitCode = new Property(14, long.class, "unitCode", false, "unitCode");
    }

}

/*
 * Maps RecordScanHistoryTable objects to rows of an eleven-column SQLite table keyed by the string
 * guid, for use through greenDAO. The static helpers create or drop the table. bindValues writes
 * an entity's fields into statement parameters 1 to 11, and the readKey and readEntity methods
 * read them back from cursor columns offset+0 to offset+10. The column order in createTable, the
 * parameter numbers, the cursor offsets and the Properties ordinals all describe one layout, so
 * they must change together.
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
 * DAO for table "RecordScanHistoryTable".
 */
public class RecordScanHistoryTableDao extends AbstractDao<RecordScanHistoryTable, String>
{

    public static final String TABLENAME = "RecordScanHistoryTable";

    /**
     * With only a config, the DAO is built without a link to any DaoSession.
     */
    public RecordScanHistoryTableDao(DaoConfig config)
    {
        super(config);
    }

    /**
     * This is the form DaoSession uses, passing its own cloned config together with itself as the
     * owning session.
     */
    public RecordScanHistoryTableDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The integer columns are NOT NULL because the entity holds them as primitive ints, which
        // are always bound. Text columns other than guid accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RecordScanHistoryTable\" (" + //
                "\"guid\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"salSubGuid\" TEXT," + // 1: salSubGuid
                "\"transactionCode\" TEXT," + // 2: transactionCode
                "\"transactionType\" INTEGER NOT NULL ," + // 3: transactionType
                "\"vaccineCode\" TEXT," + // 4: vaccineCode
                "\"vaccineName\" TEXT," + // 5: vaccineName
                "\"vaccineBatchNumber\" TEXT," + // 6: vaccineBatchNumber
                "\"drugCode\" TEXT," + // 7: drugCode
                "\"drugCodeAmount\" INTEGER NOT NULL ," + // 8: drugCodeAmount
                "\"drugCodeType\" INTEGER NOT NULL ," + // 9: drugCodeType
                "\"drugCodeBean\" TEXT);"); // 10: drugCodeBean
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, dropping a table that does not exist raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RecordScanHistoryTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordScanHistoryTable entity)
    {
        // Clearing comes first because the statement is reused: a null string below is skipped
        // rather than bound, and only the cleared slot makes it NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        // Parameter numbers are one-based, so each is one above its column ordinal. A null guid
        // leaves parameter 1 NULL, and the NOT NULL primary key then rejects the insert.
        String guid = entity.getGuid();
        if (guid != null)
        {
            stmt.bindString(1, guid);
        }

        String salSubGuid = entity.getSalSubGuid();
        if (salSubGuid != null)
        {
            stmt.bindString(2, salSubGuid);
        }

        String transactionCode = entity.getTransactionCode();
        if (transactionCode != null)
        {
            stmt.bindString(3, transactionCode);
        }
        // Primitives are bound with no null check, so a transactionType that was never set is
        // stored as 0.
        stmt.bindLong(4, entity.getTransactionType());

        String vaccineCode = entity.getVaccineCode();
        if (vaccineCode != null)
        {
            stmt.bindString(5, vaccineCode);
        }

        String vaccineName = entity.getVaccineName();
        if (vaccineName != null)
        {
            stmt.bindString(6, vaccineName);
        }

        String vaccineBatchNumber = entity.getVaccineBatchNumber();
        if (vaccineBatchNumber != null)
        {
            stmt.bindString(7, vaccineBatchNumber);
        }

        String drugCode = entity.getDrugCode();
        if (drugCode != null)
        {
            stmt.bindString(8, drugCode);
        }
        stmt.bindLong(9, entity.getDrugCodeAmount());
        stmt.bindLong(10, entity.getDrugCodeType());

        String drugCodeBean = entity.getDrugCodeBean();
        if (drugCodeBean != null)
        {
            stmt.bindString(11, drugCodeBean);
        }
    }

    /**
     * Binds the same parameters as the DatabaseStatement version, for greenDAO's path through
     * Android's SQLiteStatement. The two methods must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordScanHistoryTable entity)
    {
        stmt.clearBindings();

        String guid = entity.getGuid();
        if (guid != null)
        {
            stmt.bindString(1, guid);
        }

        String salSubGuid = entity.getSalSubGuid();
        if (salSubGuid != null)
        {
            stmt.bindString(2, salSubGuid);
        }

        String transactionCode = entity.getTransactionCode();
        if (transactionCode != null)
        {
            stmt.bindString(3, transactionCode);
        }
        stmt.bindLong(4, entity.getTransactionType());

        String vaccineCode = entity.getVaccineCode();
        if (vaccineCode != null)
        {
            stmt.bindString(5, vaccineCode);
        }

        String vaccineName = entity.getVaccineName();
        if (vaccineName != null)
        {
            stmt.bindString(6, vaccineName);
        }

        String vaccineBatchNumber = entity.getVaccineBatchNumber();
        if (vaccineBatchNumber != null)
        {
            stmt.bindString(7, vaccineBatchNumber);
        }

        String drugCode = entity.getDrugCode();
        if (drugCode != null)
        {
            stmt.bindString(8, drugCode);
        }
        stmt.bindLong(9, entity.getDrugCodeAmount());
        stmt.bindLong(10, entity.getDrugCodeType());

        String drugCodeBean = entity.getDrugCodeBean();
        if (drugCodeBean != null)
        {
            stmt.bindString(11, drugCodeBean);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset)
    {
        // The key is the guid column at the start of this entity's slice of the cursor. The offset
        // lets that slice begin after other columns in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RecordScanHistoryTable readEntity(Cursor cursor, int offset)
    {
        // For example, with offset 0, cursor column 3 becomes transactionType and column 10
        // becomes drugCodeBean. With offset 4, those same fields come from columns 7 and 14.
        RecordScanHistoryTable entity = new RecordScanHistoryTable( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // salSubGuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // transactionCode
                cursor.getInt(offset + 3), // transactionType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vaccineCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vaccineName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vaccineBatchNumber
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drugCode
                cursor.getInt(offset + 8), // drugCodeAmount
                cursor.getInt(offset + 9), // drugCodeType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // drugCodeBean
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordScanHistoryTable entity, int offset)
    {
        // Refills an existing object in the same column order as the constructor-based readEntity.
        // The isCheck flag is not touched, so it keeps whatever value the object already had.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSalSubGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTransactionCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTransactionType(cursor.getInt(offset + 3));
        entity.setVaccineCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVaccineName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVaccineBatchNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrugCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDrugCodeAmount(cursor.getInt(offset + 8));
        entity.setDrugCodeType(cursor.getInt(offset + 9));
        entity.setDrugCodeBean(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RecordScanHistoryTable entity, long rowId)
    {
        // The key is the caller-supplied guid, so the SQLite rowId is ignored rather than copied
        // into the entity.
        return entity.getGuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(RecordScanHistoryTable entity)
    {
        // Returns null for a null entity, whereas hasKey below dereferences its argument directly.
        if (entity != null)
        {
            return entity.getGuid();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordScanHistoryTable entity)
    {
        // An entity whose guid is null counts as having no key.
        return entity.getGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true lets the DAO overwrite an existing row's columns from a changed entity.
        return true;
    }

    /**
     * Properties of entity RecordScanHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The arguments are the column ordinal, Java type, property name, primary-key flag and
         * column name. Guid is the only property flagged as the key.
         */
        public final static Property Guid = new Property(0, String.class, "guid", true, "guid");
        public final static Property SalSubGuid = new Property(1, String.class, "salSubGuid", false, "salSubGuid");
        public final static Property TransactionCode = new Property(2, String.class, "transactionCode", false, "transactionCode");
        public final static Property TransactionType = new Property(3, int.class, "transactionType", false, "transactionType");
        public final static Property VaccineCode = new Property(4, String.class, "vaccineCode", false, "vaccineCode");
        public final static Property VaccineName = new Property(5, String.class, "vaccineName", false, "vaccineName");
        public final static Property VaccineBatchNumber = new Property(6, String.class, "vaccineBatchNumber", false, "vaccineBatchNumber");
        public final static Property DrugCode = new Property(7, String.class, "drugCode", false, "drugCode");
        public final static Property DrugCodeAmount = new Property(8, int.class, "drugCodeAmount", false, "drugCodeAmount");
        public final static Property DrugCodeType = new Property(9, int.class, "drugCodeType", false, "drugCodeType");
        public final static Property DrugCodeBean = new Property(10, String.class, "drugCodeBean", false, "drugCodeBean");
    }

}

/*
 * Holds one scan record as a serializable value object: string identifiers, vaccine details, and
 * the scanned code with its amount and type, plus an in-memory selection flag.
 * RecordScanHistoryTableDao saves and loads every field except that flag. It fills objects either
 * through the full constructor or through the setters on an existing object.
 */
package com.caltario.immunology.common.db;

import java.io.Serializable;

/**
 * 扫描数据
 */

public class RecordScanHistoryTable implements Serializable
{
    /**
     * Fixed explicitly so serialized instances stay readable while this value is unchanged.
     * Changing it makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3998964968199933768L;

    /**
     * Primary key of the table row and the DAO's entity key. A row needs a non-null value before
     * insert, because the column is declared TEXT PRIMARY KEY NOT NULL.
     */
    private String guid;

    //出库主表GUID
    private String salSubGuid;

    //本地入库或出库单号
    private String transactionCode;

    //出入库类型
    private int transactionType;

    //疫苗Code
    private String vaccineCode;

    //疫苗名称
    private String vaccineName;

    //疫苗产品批号
    private String vaccineBatchNumber;

    //码
    private String drugCode;

    //码数量
    private int drugCodeAmount;

    //码类型
    private int drugCodeType;

    /**
     * Stored as a plain TEXT column, the last of the eleven in the table, and read back as null
     * when the column is NULL.
     */
    private String drugCodeBean;

    /**
     * The argument order matches the order in which the DAO reads cursor columns, from guid at
     * column 0 to drugCodeBean at column 10. Reordering these parameters would shift loaded values
     * into the wrong fields.
     */
    public RecordScanHistoryTable(String guid, String salSubGuid,
                                  String transactionCode, int transactionType,
                                  String vaccineCode, String vaccineName,
                                  String vaccineBatchNumber, String drugCode,
                                  int drugCodeAmount, int drugCodeType,
                                  String drugCodeBean)
    {
        this.guid = guid;
        this.salSubGuid = salSubGuid;
        this.transactionCode = transactionCode;
        this.transactionType = transactionType;
        this.vaccineCode = vaccineCode;
        this.vaccineName = vaccineName;
        this.vaccineBatchNumber = vaccineBatchNumber;
        this.drugCode = drugCode;
        this.drugCodeAmount = drugCodeAmount;
        this.drugCodeType = drugCodeType;
        this.drugCodeBean = drugCodeBean;
    }

    /**
     * Leaves every String null, every number 0 and the flag false until setters fill them.
     */
    public RecordScanHistoryTable()
    {
    }

    public String getTransactionCode()
    {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode)
    {
        this.transactionCode = transactionCode;
    }

    public int getTransactionType()
    {
        return transactionType;
    }

    public void setTransactionType(int transactionType)
    {
        this.transactionType = transactionType;
    }

    public String getVaccineCode()
    {
        return vaccineCode;
    }

    public void setVaccineCode(String vaccineCode)
    {
        this.vaccineCode = vaccineCode;
    }

    public String getVaccineBatchNumber()
    {
        return vaccineBatchNumber;
    }

    public void setVaccineBatchNumber(String vaccineBatchNumber)
    {
        this.vaccineBatchNumber = vaccineBatchNumber;
    }

    public String getDrugCode()
    {
        return drugCode;
    }

    public void setDrugCode(String drugCode)
    {
        this.drugCode = drugCode;
    }

    public int getDrugCodeAmount()
    {
        return drugCodeAmount;
    }

    public void setDrugCodeAmount(int drugCodeAmount)
    {
        this.drugCodeAmount = drugCodeAmount;
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public int getDrugCodeType()
    {
        return this.drugCodeType;
    }

    public void setDrugCodeType(int drugCodeType)
    {
        this.drugCodeType = drugCodeType;
    }

    public String getVaccineName()
    {
        return this.vaccineName;
    }

    public void setVaccineName(String vaccineName)
    {
        this.vaccineName = vaccineName;
    }

    public String getSalSubGuid()
    {
        return this.salSubGuid;
    }

    public void setSalSubGuid(String salSubGuid)
    {
        this.salSubGuid = salSubGuid;
    }

    /**
     * Not a table column: the DAO never binds or reads it, so it starts false on each newly loaded
     * object and is not written on save. It is still carried by Java serialization, since it is
     * not marked transient.
     */
    private boolean isCheck;

    public boolean isCheck()
    {
        return this.isCheck;
    }

    public void setCheck(boolean check)
    {
        this.isCheck = check;
    }

    public String getDrugCodeBean() { return this.drugCodeBean; }

    public void setDrugCodeBean(String drugCodeBean) { this.drugCodeBean = drugCodeBean; }

}

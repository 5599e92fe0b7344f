/*
 * Carries one storage location record as a plain bean, with a full constructor, a no-argument
 * constructor, and a getter and setter for each field. Implementing the picker library's
 * IPickerViewData interface lets a picker list these objects directly, showing each one by its
 * storage name. DaoSession registers this class as the entity handled by StorageListTableDao.
 */
package com.caltario.immunology.common.db;

import com.contrarywind.interfaces.IPickerViewData;

public class StorageListTable implements IPickerViewData
{
    /**
     * Assigns all fifteen fields in one call. Several adjacent parameters share a type, such as
     * the String runs and the long codes, so swapped arguments compile without error and callers
     * must follow this exact order.
     */
    public StorageListTable(int bactType, String createDate, long createManCode, String delmark, String deltime, String deviceGuid, int ifStop, String modifyDate, long modifyManCode, String rmk, String stopDate, String storageCode, String storageName, int storeType, long unitCode) {
        this.bactType = bactType;
        this.createDate = createDate;
        this.createManCode = createManCode;
        this.delmark = delmark;
        this.deltime = deltime;
        this.deviceGuid = deviceGuid;
        this.ifStop = ifStop;
        this.modifyDate = modifyDate;
        this.modifyManCode = modifyManCode;
        this.rmk = rmk;
        this.stopDate = stopDate;
        this.storageCode = storageCode;
        this.storageName = storageName;
        this.storeType = storeType;
        this.unitCode = unitCode;
    }

    /**
     * Leaves every String null and every number 0 until setters run.
     */
    public StorageListTable() {
    }

    public int getBactType() {
        return this.bactType;
    }

    public void setBactType(int bactType) {
        this.bactType = bactType;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getCreateManCode() {
        return this.createManCode;
    }

    public void setCreateManCode(long createManCode) {
        this.createManCode = createManCode;
    }

    public String getDelmark() {
        return this.delmark;
    }

    public void setDelmark(String delmark) {
        this.delmark = delmark;
    }

    public String getDeltime() {
        return this.deltime;
    }

    public void setDeltime(String deltime) {
        this.deltime = deltime;
    }

    public String getDeviceGuid() {
        return this.deviceGuid;
    }

    public void setDeviceGuid(String deviceGuid) {
        this.deviceGuid = deviceGuid;
    }

    public int getIfStop() {
        return this.ifStop;
    }

    public void setIfStop(int ifStop) {
        this.ifStop = ifStop;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getModifyManCode() {
        return this.modifyManCode;
    }

    public void setModifyManCode(long modifyManCode) {
        this.modifyManCode = modifyManCode;
    }

    public String getRmk() {
        return this.rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getStopDate() {
        return this.stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getStorageCode() {
        return this.storageCode;
    }

    public void setStorageCode(String storageCode) {
        this.storageCode = storageCode;
    }

    public String getStorageName() {
        return this.storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public int getStoreType() {
        return this.storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public long getUnitCode() {
        return this.unitCode;
    }

    public void setUnitCode(long unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * Supplies the label a picker shows for this item by delegating to getStorageName, so a null
     * storageName is returned as null.
     */
    @Override
    public String getPickerViewText()
    {
        return this.getStorageName();
    }

    /**
     * The fields are declared after the methods. createDate, modifyDate, deltime and stopDate are
     * plain Strings, so no format is checked or parsed here, and the long code fields keep
     * whatever numbers they are given.
     */
    private int bactType;
    private String createDate;
    private long createManCode;
    private String delmark;
    private String deltime;
    private String deviceGuid;
    private int ifStop;
    private String modifyDate;
    private long modifyManCode;
    private String rmk;
    private String stopDate;
    private String storageCode;
    private String storageName;
    private int storeType;
    private long unitCode;
}

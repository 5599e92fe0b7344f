/*
 * Holds one storage's code, name and state as plain strings, set and read only through its
 * accessors.
 */
package com.caltario.coldchain.bean;

/**
 * 仓库维护：仓库及其状态
 */
public class StoreMaintenanceBean {
    private String storageCode;    //仓库编码
    private String storageName;    //仓库名称
    /**
     * Kept as text, so state codes compare as strings; nothing here checks that the value is one
     * of the listed codes.
     */
    private String storageState;    //仓库状态 1储存 2出库 3入库 4盘库

    public String getStorageCode() {
        return storageCode;
    }

    public void setStorageCode(String storageCode) {
        this.storageCode = storageCode;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getStorageState() {
        return storageState;
    }

    public void setStorageState(String storageState) {
        this.storageState = storageState;
    }
}

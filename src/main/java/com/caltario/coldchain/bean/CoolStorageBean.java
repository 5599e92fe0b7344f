/*
 * A plain holder for one cold storage's name and state string; the state code is not checked.
 */
package com.caltario.coldchain.bean;

/**
 * 单位冷库
 */
public class CoolStorageBean {
    private String storageName;    //仓库名称
    private String storageState;    //仓库状态 1正常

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

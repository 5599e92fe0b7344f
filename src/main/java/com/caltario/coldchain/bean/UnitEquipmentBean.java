/*
 * Plain holder of a device's name and state strings, set and read only through its accessors; no
 * field is checked or defaulted.
 */
package com.caltario.coldchain.bean;

/**
 * 单位冷链设备
 */
public class UnitEquipmentBean {
    private String equName;    //设备名称
    private String equState;    //设备状态 1正常

    public String getEquName() {
        return equName;
    }

    public void setEquName(String equName) {
        this.equName = equName;
    }

    public String getEquState() {
        return equState;
    }

    public void setEquState(String equState) {
        this.equState = equState;
    }
}

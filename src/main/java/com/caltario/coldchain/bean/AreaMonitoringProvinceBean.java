/*
 * Holds one zone's unit count and abnormal-unit count; as a Serializable it can be put into an
 * Intent or a Bundle.
 */
package com.caltario.coldchain.bean;

import java.io.Serializable;

/**
 * 区域冷链监测：一个区划的单位数与异常单位数
 */
public class AreaMonitoringProvinceBean implements Serializable {
    /**
     * A fixed UID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private long zoneCode;    //区划编码
    private String zoneName;    //区划名称
    private int unitNum;    //单位数
    private int excUnitNum;    //异常单位数

    public long getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(long zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public int getExcUnitNum() {
        return excUnitNum;
    }

    public void setExcUnitNum(int excUnitNum) {
        this.excUnitNum = excUnitNum;
    }
}

/*
 * Carries one warning record as string fields with paired accessors. It implements Serializable so
 * the whole record can travel as one serialized object.
 */
package com.caltario.coldchain.bean;

import java.io.Serializable;

/**
 * 冷链预警记录
 */
public class WarnRecodeBean implements Serializable {
    /**
     * Fixed serialization version; records serialized under this value are only accepted by a
     * class declaring the same one.
     */
    private static final long serialVersionUID = 1L;
    private String GUID;    //预警记录guid
    private String monitorCode;    //监测设备编码
    private String unitName;    //单位名称
    /**
     * Codes are stored as text, so compare them as strings such as "401", not as integers; no
     * check keeps the value within the listed set.
     */
    private String warnType;    //预警类型 101停电 102连续停电 103来电恢复 301紧急预警 401超标 402连续超标 501临界预警 601连接超时
    private String warnTime;    //预警时间
    private String warnContent;    //预警内容
    /**
     * Only 2 has a stated meaning; this class gives no other value any meaning and does not check
     * it.
     */
    private String dealState;    //处理状态 2已处理

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public String getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }

    public String getWarnContent() {
        return warnContent;
    }

    public void setWarnContent(String warnContent) {
        this.warnContent = warnContent;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }
}

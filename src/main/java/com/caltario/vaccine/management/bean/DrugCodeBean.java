/*
 * Carries the data of one scanned code as a Serializable value object: the code itself, its batch
 * values, the codes of the enclosing packaging layers, the expiry date and the remaining balance.
 * Instances are collected in the cntStmCodes list of ElecCodeBean and the eleccodes list of
 * SubTableBean, so a single bean can move from a product line into a submitted detail row. Every
 * accessor only reads or writes its field, with no checks or conversions.
 */
package com.caltario.vaccine.management.bean;

import java.io.Serializable;

/**
 *  扫码记录集合
 */
public class DrugCodeBean implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances unreadable, while adding fields with it unchanged keeps them readable with the new
     * fields at their default values.
     */
    private static final long serialVersionUID = -2773033731376390651L;
    private String code;
    private String materialName;
    private String batnmb;         //批号
    private int batcnt;             //批次号
    private String middleCode;      //5层码
    private String bigCode;         //20层码
    private String metCodeAbout;    //医保码
    private String indDate;         //失效日期
    /**
     * An int with no initializer starts at 0, so a bean built without calling setCodeType reports
     * the 0 case.
     */
    private int codeType;          //0 : 3层码 , 5 : 5层码, 20 : 20层码
    private String stmcntGuid;      //电子追溯码主表GUID
    private String elecCode;         //电子追溯码
    /**
     * Held as text, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String balance;          //剩余量
    private String updateTime;      // 间隔时间
    /**
     * Explicitly starts at 0, so only a call to the setter marks a record as manual.
     */
    private int ifManualScanCode = 0; // 该记录是否由手动输入条码产生  0：否 1：是


    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBatnmb() {
        return batnmb;
    }

    public void setBatnmb(String batnmb) {
        this.batnmb = batnmb;
    }

    public int getBatcnt() {
        return batcnt;
    }

    public void setBatcnt(int batcnt) {
        this.batcnt = batcnt;
    }

    public String getMiddleCode() {
        return middleCode;
    }

    public void setMiddleCode(String middleCode) {
        this.middleCode = middleCode;
    }

    public String getBigCode() {
        return bigCode;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getElecCode() {
        return elecCode;
    }

    public void setElecCode(String elecCode) {
        this.elecCode = elecCode;
    }

    public String getStmcntGuid() {
        return stmcntGuid;
    }

    public void setStmcntGuid(String stmcntGuid) {
        this.stmcntGuid = stmcntGuid;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMetCodeAbout() {
        return metCodeAbout;
    }

    public void setMetCodeAbout(String metCodeAbout) {
        this.metCodeAbout = metCodeAbout;
    }

    public String getIndDate() {
        return indDate;
    }

    public void setIndDate(String indDate) {
        this.indDate = indDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }



    public int getIfManualScanCode() {
        return ifManualScanCode;
    }

    public void setIfManualScanCode(int ifManualScanCode) {
        this.ifManualScanCode = ifManualScanCode;
    }
}

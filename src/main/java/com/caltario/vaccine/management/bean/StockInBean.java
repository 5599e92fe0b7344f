/*
 * Collects everything about one incoming delivery: the sales document, transport details,
 * supplying unit, source and target storerooms, receiving person and partner, temperature record
 * and note, plus the list of ElecCodeBean product lines. It is Serializable with a fixed
 * identifier. Several fields correspond to MainTableBean fields under other names; this class does
 * not copy values across, and its accessors only read and write fields.
 */
package com.caltario.vaccine.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * StockInBean : 记录当前扫码的信息
 */
public class StockInBean implements Serializable {


    /**
     * Changing this value prevents reading instances serialized with the earlier one.
     */
    private static final long serialVersionUID = -1135007061074456550L;
    private String salCode;
    private String salDate;
    /**
     * Both int codes here default to 0 when never set; the bean gives no meaning to any value.
     */
    private int salMode;
    private int transType;
    private String transCode;
    private String transDriver;
    private String transCar;
    private String transDate;
    /**
     * A single name at document level, separate from the bactName held by each ElecCodeBean in
     * beanList.
     */
    private String bactName;
    private String unitCode;
    private String unitName;
    /**
     * srcstrCode and srcstr are stored separately; setting one does not update the other.
     */
    private String srcstrCode; //源库房code
    private String srcstr;//源库房
    private String tarstr;//目标库房
    private String recman;//也就是 inOpt 入库人员
    private String reclink;//也就是 conUnit 入库合作方（密切接触单位）
    private String intemp; //温度
    /**
     * Stored as given text; the bean does not check that it is a well-formed address.
     */
    private String intempUrl;//温度曲线地址
    private String note; //备注

    /**
     * Null until setBeanList runs; the setter keeps the given list reference, so additions the
     * caller makes afterwards appear through getBeanList too.
     */
    private List<ElecCodeBean> beanList;//签收商品信息

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSalCode() {
        return salCode;
    }

    public void setSalCode(String salCode) {
        this.salCode = salCode;
    }

    public String getSalDate() {
        return salDate;
    }

    public void setSalDate(String salDate) {
        this.salDate = salDate;
    }

    public int getSalMode() {
        return salMode;
    }

    public void setSalMode(int salMode) {
        this.salMode = salMode;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransDriver() {
        return transDriver;
    }

    public void setTransDriver(String transDriver) {
        this.transDriver = transDriver;
    }

    public String getTransCar() {
        return transCar;
    }

    public void setTransCar(String transCar) {
        this.transCar = transCar;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getBactName() {
        return bactName;
    }

    public void setBactName(String bactName) {
        this.bactName = bactName;
    }

    public String getSrcstr() {
        return srcstr;
    }

    public void setSrcstr(String srcstr) {
        this.srcstr = srcstr;
    }

    public String getTarstr() {
        return tarstr;
    }

    public void setTarstr(String tarstr) {
        this.tarstr = tarstr;
    }

    public String getRecman() {
        return recman;
    }

    public void setRecman(String recman) {
        this.recman = recman;
    }

    public String getReclink() {
        return reclink;
    }

    public void setReclink(String reclink) {
        this.reclink = reclink;
    }

    public String getIntemp() {
        return intemp;
    }

    public void setIntemp(String intemp) {
        this.intemp = intemp;
    }

    public String getIntempUrl() {
        return intempUrl;
    }

    public void setIntempUrl(String intempUrl) {
        this.intempUrl = intempUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ElecCodeBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<ElecCodeBean> beanList) {
        this.beanList = beanList;
    }

    public String getSrcstrCode() {
        return srcstrCode;
    }

    public void setSrcstrCode(String srcstrCode) {
        this.srcstrCode = srcstrCode;
    }
}

/*
 * Holds the header record of a sign-for submission as plain String fields: identifiers, movement
 * type, handler, document date, transport temperature and its picture address, remark, and the
 * source and target storerooms. It is placed in SubmitDataBean as mainBean beside the SubTableBean
 * rows. The accessors only read and write fields, with no validation, so every value is null until
 * set.
 */
package com.caltario.vaccine.management.bean;

import java.io.Serializable;

/**
 *  签收提交主表数据
 */
public class MainTableBean implements Serializable {
    /**
     * Fixed serialization identifier; changing it stops earlier serialized instances from being
     * read back.
     */
    private static final long serialVersionUID = 802455478462972018L;
    private String mainCode;      //签收GUID
    private String unitCode;      //单位编码
    private String conUnitCode;   //密切接触单位（产生接触的单位编码，即 手持终端的 "id_no"）
    /**
     * Kept as text, so the listed type values are compared as strings such as "1", not as numbers.
     */
    private String intype;       //出入类型(1:收货 3:送货)
    private String inOpt;        //经办人
    private String purDate;      //单据日期
    private String intemp;       //运输温度
    private String intempUrl;    //运输温度返回图片
    private String rmk;          //备注
    private String srcStr;       //来源库房(当为无关联订单的收货时，填写入库库房，其他为null)
    /**
     * srcStr and tarStr are independent; no accessor clears one when the other is set.
     */
    private String tarStr;       //入库库房(驿站代表各自的库房编码，其他为null)

    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getConUnitCode() {
        return conUnitCode;
    }

    public void setConUnitCode(String conUnitCode) {
        this.conUnitCode = conUnitCode;
    }

    public String getIntype() {
        return intype;
    }

    public void setIntype(String intype) {
        this.intype = intype;
    }

    public String getInOpt() {
        return inOpt;
    }

    public void setInOpt(String inOpt) {
        this.inOpt = inOpt;
    }

    public String getPurDate() {
        return purDate;
    }

    public void setPurDate(String purDate) {
        this.purDate = purDate;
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

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getSrcStr() {
        return srcStr;
    }

    public void setSrcStr(String srcStr) {
        this.srcStr = srcStr;
    }

    public String getTarStr() {
        return tarStr;
    }

    public void setTarStr(String tarStr) {
        this.tarStr = tarStr;
    }
}

/*
 * Holds one stock row: product, specification, batch, producer, expiry with its warning colour and
 * remaining days, package and batch quantities, trace code, storeroom name and trace-code flag.
 * Unlike ElecCodeBean it is not Serializable and keeps every value, counts and flags included, as
 * a String, so callers parse numbers and compare flags as text. It has no logic beyond reading and
 * writing fields, each null until set.
 */
package com.caltario.vaccine.management.bean;

public class StockVaccineBean {

    private String bactName;   //物品名称
    private String vaccspe;    //规格
    private String batnmb;      //批号
    private String batnm;      //生产企业
    private String ind;         //有效期
    private String indColor;    //有效期颜色（为空则有效期大于3个月，为橙色则是到过期差三个月至一个月时的颜色，如果为红色则是小于一个月的颜色）
    private String indDays;    //距过期的天数（为空时就是没有小于2年天数）
    private String packageNum;  //包装数量
    /**
     * A String here while ElecCodeBean keeps its stmcnt as an int, so moving values between the
     * two needs conversion.
     */
    private String stmcnt;    //批次数量
    private String stmCode;     //电子追溯码
    private String strName;     //库房名称
    /**
     * A text flag, not the int used by ElecCodeBean.elecChk; an unset value is null rather than a
     * default.
     */
    private String elecChk;     //是否有电子追溯码

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStmCode() {
        return stmCode;
    }

    public void setStmCode(String stmCode) {
        this.stmCode = stmCode;
    }

    public String getStmcnt() {
        return stmcnt;
    }

    public void setStmcnt(String stmcnt) {
        this.stmcnt = stmcnt;
    }

    public String getBactName() {
        return bactName;
    }

    public void setBactName(String bactName) {
        this.bactName = bactName;
    }

    public String getVaccspe() {
        return vaccspe;
    }

    public void setVaccspe(String vaccspe) {
        this.vaccspe = vaccspe;
    }

    public String getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(String packageNum) {
        this.packageNum = packageNum;
    }

    public String getBatnmb() {
        return batnmb;
    }

    public void setBatnmb(String batnmb) {
        this.batnmb = batnmb;
    }

    public String getBatnm() {
        return batnm;
    }

    public void setBatnm(String batnm) {
        this.batnm = batnm;
    }

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public String getIndDays() {
        return indDays;
    }

    public void setIndDays(String indDays) {
        this.indDays = indDays;
    }

    public String getIndColor() {
        return indColor;
    }

    public void setIndColor(String indColor) {
        this.indColor = indColor;
    }

    public String getElecChk() {
        return elecChk;
    }

    public void setElecChk(String elecChk) {
        this.elecChk = elecChk;
    }
}

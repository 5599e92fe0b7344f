/*
 * Carries one detail row of a sign-for submission: identifiers, storeroom, quantity, trace-code
 * flag, expiry and the scanned codes as DrugCodeBean entries. SubmitDataBean holds a list of these
 * next to its MainTableBean; the class is not Serializable and its accessors do no checks.
 */
package com.caltario.vaccine.management.bean;

import java.util.List;

/**
 *  签收提交子表数据
 */
public class SubTableBean {
    private String guid;        //子表GUID
    private String stmcntGuid;  //物品表GUID
    private String storage;     //库房内码
    /**
     * Defaults to 0; the bean does not tie it to the size of eleccodes.
     */
    private int qty;           //数量
    private int elecNum;       //1:有追溯码 , 0:无追溯码
    private String indDate;    //有效期
    /**
     * Null until set; the setter keeps the caller's list reference.
     */
    private List<DrugCodeBean> eleccodes; //医保码集合

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStmcntGuid() {
        return stmcntGuid;
    }

    public void setStmcntGuid(String stmcntGuid) {
        this.stmcntGuid = stmcntGuid;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getElecNum() {
        return elecNum;
    }

    public void setElecNum(int elecNum) {
        this.elecNum = elecNum;
    }

    public String getIndDate() {
        return indDate;
    }

    public void setIndDate(String indDate) {
        this.indDate = indDate;
    }

    public List<DrugCodeBean> getEleccodes() {
        return eleccodes;
    }

    public void setEleccodes(List<DrugCodeBean> eleccodes) {
        this.eleccodes = eleccodes;
    }
}

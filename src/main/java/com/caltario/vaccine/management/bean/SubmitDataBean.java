/*
 * Bundles a whole sign-for submission: an authentication code, one MainTableBean header, a list of
 * SubTableBean rows and two int flags. It only stores references, so the header and rows stay
 * shared with whoever built them.
 */
package com.caltario.vaccine.management.bean;

import java.util.List;

/**
 *  签收提交数据集合
 */
public class SubmitDataBean {
    private String manCode;    //身份认证码
    private MainTableBean mainBean;   //主表数据
    private List<SubTableBean> subBean; //子表数据
    private int operatType = 0;

    public int getmIdentifier() {
        return mIdentifier;
    }

    public void setmIdentifier(int mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    /**
     * Declared after its accessors, which Java allows; it starts at 0, the first case its note
     * lists, until set.
     */
    private int mIdentifier;   //身份标识  0 新增 1 修改
    public String getManCode() {
        return manCode;
    }

    public void setManCode(String manCode) {
        this.manCode = manCode;
    }

    public MainTableBean getMainBean() {
        return mainBean;
    }

    public void setMainBean(MainTableBean mainBean) {
        this.mainBean = mainBean;
    }

    public List<SubTableBean> getSubBean() {
        return subBean;
    }

    public void setSubBean(List<SubTableBean> subBean) {
        this.subBean = subBean;
    }

    public int getOperatType() {
        return operatType;
    }

    public void setOperatType(int operatType) {
        this.operatType = operatType;
    }
}

/*
 * Describes one product line: identity, batch, producer, storage place, expiry, packaging and
 * quantities, plus the scanning state for that line. Its scanned codes sit in cntStmCodes as
 * DrugCodeBean entries, while scanHistoryTables and overCodeBeans hold RecordScanHistoryTable
 * objects for earlier scans and for duplicate detections. It is Serializable with a fixed
 * identifier and implements IPickerViewData, so a picker widget can list it by the text from
 * getPickerViewText. StockInBean keeps a list of these beans as its lines.
 */
package com.caltario.vaccine.management.bean;

import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * ElecCodeBean  : 包含了扫码记录集合
 */
public class ElecCodeBean implements Serializable, IPickerViewData {
    /**
     * Fixed serialization identifier; any change breaks reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = -3768974812647177179L;
    private String bactCode;//条码编码
    private String bactName;//条码名称
    private String vaccspe;//规格
    private String corp;//生产企业
    private String batnmb;//批号
    /**
     * Stored apart from batnmb; the bean does not split or join them, so the three can disagree if
     * set separately.
     */
    private String batnmbMain;//批号主批号
    private String batnmbSub;//批号次批号
    private String produceDate;//生产日期
    private String storageCode;//冷链编码
    private String storageName;//冷链名称
    private String ind;//失效日期
    private String indColor;//有效期颜色
    private String indDays;//有效期天数
    private String preForm;//出厂包装形式（剂型）
    private String packType;//包装类型
    private int packNum;//包装数量（这里实际给的其实是单位按关系所包含的物品数量）
    /**
     * Text form kept alongside the int packNum; neither is derived from the other.
     */
    private String packNumStr;//包装数量（带有单位-盒）
    private String pqf;     // 受限制用户
    private String tgd;     // 免疫类型

    /**
     * The only field with a non-zero initializer: a new bean counts as having a trace code until
     * setElecChk changes it, while every other int field starts at 0.
     */
    private int elecChk = 1;//有追溯码
    private int bactCnt;//验收（收货）数量（多少包装）
    private int vaccProp;//是否疫苗 1 疫苗 0不是疫苗
    private int stmcnt;//入库的数量
    private String stmCode;//入库单生成的各个主表guid
    private String elecCode;//生成的电子追溯码
    private String subGuid;//子表guid
    /**
     * Set independently of elecNum; the bean does not derive either count from the other or from
     * the size of cntStmCodes.
     */
    private int elecStmCnt;//已扫描电子追溯的数量
    private int elecNum;//电子追溯码总数量
    private String strName;//（名称和重量的）拼接展示
    /**
     * Defaults to 0, the normal case in its note, until a caller sets it.
     */
    private int sameCodeType;//0正常判断；1：如果是通过扫码枪添加的，重码返回1，不是则返回0

    /**
     * Null until setCntStmCodes is called. The setter stores the caller's list reference, so later
     * changes to that list through either side are visible through both.
     */
    private List<DrugCodeBean> cntStmCodes;//扫码获取的追溯码数量
    /**
     * Same null default and shared-reference storage as cntStmCodes; the entries are
     * RecordScanHistoryTable objects rather than DrugCodeBean values.
     */
    private List<RecordScanHistoryTable> scanHistoryTables;//历史的追溯数据
    /**
     * A separate list with the same element type as scanHistoryTables; like the other lists it
     * stays null until its setter runs.
     */
    private List<RecordScanHistoryTable> overCodeBeans;//因为不同码导致重码的追溯数据
    private int scanAmount;// 该品种物品当前订单中是否有扫过追溯码  0:否 1:是

    public String getBactCode() {
        return bactCode;
    }

    public void setBactCode(String bactCode) {
        this.bactCode = bactCode;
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

    public String getBatnmb() {
        return batnmb;
    }

    public void setBatnmb(String batnmb) {
        this.batnmb = batnmb;
    }

    public String getBatnmbMain() {
        return batnmbMain;
    }

    public void setBatnmbMain(String batnmbMain) {
        this.batnmbMain = batnmbMain;
    }

    public String getBatnmbSub() {
        return batnmbSub;
    }

    public void setBatnmbSub(String batnmbSub) {
        this.batnmbSub = batnmbSub;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public String getStorageCode() {
        return storageCode;
    }

    public void setStorageCode(String storageCode) {
        this.storageCode = storageCode;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public int getBactCnt() {
        return bactCnt;
    }

    public void setBactCnt(int bactCnt) {
        this.bactCnt = bactCnt;
    }

    public String getStmCode() {
        return stmCode;
    }

    public void setStmCode(String stmCode) {
        this.stmCode = stmCode;
    }

    public String getElecCode() {
        return elecCode;
    }

    public void setElecCode(String elecCode) {
        this.elecCode = elecCode;
    }

    public int getElecChk() {
        return elecChk;
    }

    public void setElecChk(int elecChk) {
        this.elecChk = elecChk;
    }

    public int getVaccProp() {
        return vaccProp;
    }

    public void setVaccProp(int vaccProp) {
        this.vaccProp = vaccProp;
    }

    public String getPreForm() {
        return preForm;
    }

    public void setPreForm(String preForm) {
        this.preForm = preForm;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public int getPackNum() {
        return packNum;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public String getPackNumStr() {
        return packNumStr;
    }

    public void setPackNumStr(String packNumStr) {
        this.packNumStr = packNumStr;
    }

    public String getPqf() {
        return pqf;
    }

    public void setPqf(String pqf) {
        this.pqf = pqf;
    }

    public String getTgd() {
        return tgd;
    }

    public void setTgd(String tgd) {
        this.tgd = tgd;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getStmcnt() {
        return stmcnt;
    }

    public void setStmcnt(int stmcnt) {
        this.stmcnt = stmcnt;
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

    public List<DrugCodeBean> getCntStmCodes() {
        return cntStmCodes;
    }

    public void setCntStmCodes(List<DrugCodeBean> cntStmCodes) {
        this.cntStmCodes = cntStmCodes;
    }

    public List<RecordScanHistoryTable> getScanHistoryTables() {
        return scanHistoryTables;
    }

    public void setScanHistoryTables(List<RecordScanHistoryTable> scanHistoryTables) {
        this.scanHistoryTables = scanHistoryTables;
    }

    public int getScanAmount() {
        return scanAmount;
    }

    public void setScanAmount(int scanAmount) {
        this.scanAmount = scanAmount;
    }

    public String getSubGuid() {
        return subGuid;
    }

    public void setSubGuid(String subGuid) {
        this.subGuid = subGuid;
    }

    public int getElecStmCnt() {
        return elecStmCnt;
    }

    public void setElecStmCnt(int elecStmCnt) {
        this.elecStmCnt = elecStmCnt;
    }

    public int getElecNum() {
        return elecNum;
    }

    public void setElecNum(int elecNum) {
        this.elecNum = elecNum;
    }

    public int getSameCodeType() {
        return sameCodeType;
    }

    public void setSameCodeType(int sameCodeType) {
        this.sameCodeType = sameCodeType;
    }

    public List<RecordScanHistoryTable> getOverCodeBeans() {
        return overCodeBeans;
    }

    public void setOverCodeBeans(List<RecordScanHistoryTable> overCodeBeans) {
        this.overCodeBeans = overCodeBeans;
    }


    /**
     * Picker label built from the name and batch number joined by one space, e.g. name "X" and
     * batch "B1" give "X B1"; String.format renders a null field as the text null, so a bean
     * without a batch number shows "X null".
     */
    @Override
    public String getPickerViewText() {
        return String.format("%s %s", getBactName(), getBatnmb());
    }

    /**
     * Static accessor for the serialization constant; it returns the same value for every instance
     * and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

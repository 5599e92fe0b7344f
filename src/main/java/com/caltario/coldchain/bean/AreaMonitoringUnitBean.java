package com.caltario.coldchain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Groups one unit's counters with its monitoring points. Nothing ties pointNum or the other counts
 * to the size of points; each is set separately.
 */
public class AreaMonitoringUnitBean implements Serializable {

    /**
     * nopowerNum
     */
    private int nopowerNum;
    /**
     * outtimeNum
     */
    private int outtimeNum;
    /**
     * 监测点数量
     */
    private int pointNum;
    /**
     * unitCode
     */
    private long unitCode;
    /**
     * unitName
     */
    private String unitName;

    /**
     * 设备列表
     */
    private List<ColdChainMonitoringBean> points;

    /**
     * getNopowerNum()
     *
     * @return returns value of nopowerNum
     */
    public int getNopowerNum() {
        return nopowerNum;
    }

    /**
     * setNopowerNum(int)
     *
     * @param nopowerNum the nopowerNum to set
     */
    public void setNopowerNum(int nopowerNum) {
        // Plain store with no range check; a negative count is kept as is.
        this.nopowerNum = nopowerNum;
    }

    /**
     * getOuttimeNum()
     *
     * @return returns value of outtimeNum
     */
    public int getOuttimeNum() {
        return outtimeNum;
    }

    /**
     * setOuttimeNum(int)
     *
     * @param outtimeNum the outtimeNum to set
     */
    public void setOuttimeNum(int outtimeNum) {
        this.outtimeNum = outtimeNum;
    }

    /**
     * getPointNum()
     *
     * @return returns value of pointNum
     */
    public int getPointNum() {
        return pointNum;
    }

    /**
     * setPointNum(int)
     *
     * @param pointNum the pointNum to set
     */
    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * getUnitCode()
     *
     * @return returns value of unitCode
     */
    public long getUnitCode() {
        return unitCode;
    }

    /**
     * setUnitCode(long)
     *
     * @param unitCode the unitCode to set
     */
    public void setUnitCode(long unitCode) {
        // unitCode is a long and reads 0 until it is set.
        this.unitCode = unitCode;
    }

    /**
     * getUnitName()
     *
     * @return returns value of unitName
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * setUnitName(String)
     *
     * @param unitName the unitName to set
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<ColdChainMonitoringBean> getPoints() {
        return points;
    }

    public void setPoints(List<ColdChainMonitoringBean> points) {
        // Keeps the caller's list reference as given, so later changes to that list show through
        // this bean; null is accepted.
        this.points = points;
    }
}

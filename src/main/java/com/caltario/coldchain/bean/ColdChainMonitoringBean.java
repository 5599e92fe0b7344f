package com.caltario.coldchain.bean;

import java.io.Serializable;

/**
 * @Title: ColdChainMonitoringBean
 */
public class ColdChainMonitoringBean implements Serializable {
    /**
     * Fixed so an instance passed as a Serializable extra under
     * ColdChainCarInfoActivity.MONITORING_ITEM_KEY still reads back after compatible field
     * changes; changing it makes previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 962298085299891711L;

    /**
     * monitorCode
     */
    private String monitorCode;

    /**
     * monitorName
     */
    private String monitorName;

    /**
     * monitorType
     */
    private int monitorType;

    /**
     * monitorState
     */
    private String monitorState;

    /**
     * storeState
     */
    private int storeState;

    /**
     * data1
     */
    private String data1;

    /**
     * data1State
     */
    private String data1State;

    /**
     * data2
     */
    private String data2;

    /**
     * data2State
     */
    private String data2State;

    /**
     * data3
     */
    private String data3;

    /**
     * data3State
     */
    private String data3State;

    /**
     * data4
     */
    private String data4;

    /**
     * data4State
     */
    private String data4State;

    /**
     * timeOut
     */
    private int timeOut;

    /**
     * powetOut
     */
    private int powetOut;

    /**
     * sensorState
     */
    private int sensorState;

    /**
     * doorState
     */
    private int doorState;

    /**
     * ledState
     */
    private int ledState;

    /**
     * updateTime
     */
    private String updateTime;

    /**
     * ifSmart
     */
    private int ifSmart;

    /**
     * equname
     */
    private String equname;

    /**
     * equcode
     */
    private String equcode;

    /**
     * getMonitorCode()
     *
     * @return returns value of monitorCode
     */
    public String getMonitorCode() {
        // ColdChainCarInfoActivity sends this value as the monitorCode parameter of both its
        // server requests.
        return monitorCode;
    }

    /**
     * setMonitorCode(String)
     *
     * @param monitorCode the monitorCode to set
     */
    public void setMonitorCode(String monitorCode) {
        // Plain assignment; setters in this class never validate or trim.
        this.monitorCode = monitorCode;
    }

    /**
     * getMonitorName()
     *
     * @return returns value of monitorName
     */
    public String getMonitorName() {
        return monitorName;
    }

    /**
     * setMonitorName(String)
     *
     * @param monitorName the monitorName to set
     */
    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * getMonitorType()
     *
     * @return returns value of monitorType
     */
    public int getMonitorType() {
        return monitorType;
    }

    /**
     * setMonitorType(int)
     *
     * @param monitorType the monitorType to set
     */
    public void setMonitorType(int monitorType) {
        // Int fields like this one read 0 until set, and readers cannot tell that apart from a
        // real 0.
        this.monitorType = monitorType;
    }

    /**
     * getMonitorState()
     *
     * @return returns value of monitorState
     */
    public String getMonitorState() {
        return monitorState;
    }

    /**
     * setMonitorState(String)
     *
     * @param monitorState the monitorState to set
     */
    public void setMonitorState(String monitorState) {
        this.monitorState = monitorState;
    }

    /**
     * getStoreState()
     *
     * @return returns value of storeState
     */
    public int getStoreState() {
        return storeState;
    }

    /**
     * setStoreState(int)
     *
     * @param storeState the storeState to set
     */
    public void setStoreState(int storeState) {
        this.storeState = storeState;
    }

    /**
     * getData1()
     *
     * @return returns value of data1
     */
    public String getData1() {
        // ColdChainCarInfoActivity shows this with a ℃ suffix, e.g. "4.5" becomes "4.5℃". A null
        // or empty value leaves its view untouched.
        return data1;
    }

    /**
     * setData1(String)
     *
     * @param data1 the data1 to set
     */
    public void setData1(String data1) {
        this.data1 = data1;
    }

    /**
     * getData1State()
     *
     * @return returns value of data1State
     */
    public String getData1State() {
        // The activity compares this with the string "1" to pick the normal colour; null or any
        // other value gets the abnormal colour.
        return data1State;
    }

    /**
     * setData1State(String)
     *
     * @param data1State the data1State to set
     */
    public void setData1State(String data1State) {
        this.data1State = data1State;
    }

    /**
     * getData2()
     *
     * @return returns value of data2
     */
    public String getData2() {
        return data2;
    }

    /**
     * setData2(String)
     *
     * @param data2 the data2 to set
     */
    public void setData2(String data2) {
        this.data2 = data2;
    }

    /**
     * getData2State()
     *
     * @return returns value of data2State
     */
    public String getData2State() {
        // Same rule as data1State: only "1" counts as normal.
        return data2State;
    }

    /**
     * setData2State(String)
     *
     * @param data2State the data2State to set
     */
    public void setData2State(String data2State) {
        this.data2State = data2State;
    }

    /**
     * getData3()
     *
     * @return returns value of data3
     */
    public String getData3() {
        // data3 and data4 and their states are carried here, but ColdChainCarInfoActivity shows
        // only data1 and data2.
        return data3;
    }

    /**
     * setData3(String)
     *
     * @param data3 the data3 to set
     */
    public void setData3(String data3) {
        this.data3 = data3;
    }

    /**
     * getData3State()
     *
     * @return returns value of data3State
     */
    public String getData3State() {
        return data3State;
    }

    /**
     * setData3State(String)
     *
     * @param data3State the data3State to set
     */
    public void setData3State(String data3State) {
        this.data3State = data3State;
    }

    /**
     * getData4()
     *
     * @return returns value of data4
     */
    public String getData4() {
        return data4;
    }

    /**
     * setData4(String)
     *
     * @param data4 the data4 to set
     */
    public void setData4(String data4) {
        this.data4 = data4;
    }

    /**
     * getData4State()
     *
     * @return returns value of data4State
     */
    public String getData4State() {
        return data4State;
    }

    /**
     * setData4State(String)
     *
     * @param data4State the data4State to set
     */
    public void setData4State(String data4State) {
        this.data4State = data4State;
    }

    /**
     * getTimeOut()
     *
     * @return returns value of timeOut
     */
    public int getTimeOut() {
        // ColdChainCarInfoActivity shows a connection timeout only when this is 1; 0, the default,
        // and every other value show as connected.
        return timeOut;
    }

    /**
     * setTimeOut(int)
     *
     * @param timeOut the timeOut to set
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * getPowetOut()
     *
     * @return returns value of powetOut
     */
    public int getPowetOut() {
        // Power is shown as abnormal only when this equals 2; 0, 1 and any other value keep the
        // normal label.
        return powetOut;
    }

    /**
     * setPowetOut(int)
     *
     * @param powetOut the powetOut to set
     */
    public void setPowetOut(int powetOut) {
        this.powetOut = powetOut;
    }

    /**
     * getSensorState()
     *
     * @return returns value of sensorState
     */
    public int getSensorState() {
        return sensorState;
    }

    /**
     * setSensorState(int)
     *
     * @param sensorState the sensorState to set
     */
    public void setSensorState(int sensorState) {
        this.sensorState = sensorState;
    }

    /**
     * getDoorState()
     *
     * @return returns value of doorState
     */
    public int getDoorState() {
        return doorState;
    }

    /**
     * setDoorState(int)
     *
     * @param doorState the doorState to set
     */
    public void setDoorState(int doorState) {
        this.doorState = doorState;
    }

    /**
     * getLedState()
     *
     * @return returns value of ledState
     */
    public int getLedState() {
        return ledState;
    }

    /**
     * setLedState(int)
     *
     * @param ledState the ledState to set
     */
    public void setLedState(int ledState) {
        this.ledState = ledState;
    }

    /**
     * getUpdateTime()
     *
     * @return returns value of updateTime
     */
    public String getUpdateTime() {
        // Displayed verbatim after the update-time label with no parsing; String.format prints a
        // null here as the text "null".
        return updateTime;
    }

    /**
     * setUpdateTime(String)
     *
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * getIfSmart()
     *
     * @return returns value of ifSmart
     */
    public int getIfSmart() {
        return ifSmart;
    }

    /**
     * setIfSmart(int)
     *
     * @param ifSmart the ifSmart to set
     */
    public void setIfSmart(int ifSmart) {
        this.ifSmart = ifSmart;
    }

    /**
     * getEqucode()
     *
     * @return returns value of equcode
     */
    public String getEqucode() {
        return equcode;
    }

    /**
     * setEqucode(String)
     *
     * @param equcode the equcode to set
     */
    public void setEqucode(String equcode) {
        this.equcode = equcode;
    }

    /**
     * getEquname()
     *
     * @return returns value of equname
     */
    public String getEquname() {
        // Shown in the car number field of ColdChainCarInfoActivity.
        return equname;
    }

    /**
     * setEquname(String)
     *
     * @param equname the equname to set
     */
    public void setEquname(String equname) {
        this.equname = equname;
    }
}

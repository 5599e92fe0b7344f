/*
 * Immutable reading: all four values are set once by the constructor and only read back, since
 * there are no setters.
 */
package com.caltario.coldchain.bean;

/**
 * 设备详情中的一项读数：名称、数值、类型（1温度 2湿度）与状态
 */
public class TempValueBean {
    private String key;      //读数名称
    private String value;    //读数值
    /**
     * An int, unlike the other fields; nothing limits it to 1 or 2.
     */
    private int type;        //1温度 2湿度
    private String state;    //读数状态

    public TempValueBean(String key, String value, int type, String state) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getState() {
        return state;
    }
}

/*
 * Event that carries no data; its type alone is the signal.
 */
package com.caltario.vaccine.management.event;

/**
 * 跳转到核对详情页面
 */
public class ToCheckEvent {

    public ToCheckEvent() {
    }
}

/*
 * Event that carries no data; its type alone is the signal.
 */
package com.caltario.vaccine.management.event;

/**
 * 启动扫描横线动画的event
 */
public class StartAnimatorEvent {
    public StartAnimatorEvent() {
    }
}

package com.caltario.vaccine.management.event;

/**
 * 数据变化检测事件
 */
public class CheckDataChangeEvent {
}

package com.caltario.coldchain.event;

/**
 *Wifi变更通知
 */
public class WifiChangeEvent {
}

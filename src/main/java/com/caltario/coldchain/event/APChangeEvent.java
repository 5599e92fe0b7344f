package com.caltario.coldchain.event;

/**
 *接入点变更通知
 */
public class APChangeEvent {
}

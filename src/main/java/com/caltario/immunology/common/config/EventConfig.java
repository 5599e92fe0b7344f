/*
 * Posts objects on the default EventBus, either at once or after a delay, and wraps typed results
 * in a BaseEvent whose type, result code and message subscribers match on.
 */
package com.caltario.immunology.common.config;

import android.os.Handler;

import com.caltario.baselibrary.base.core.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播事件
 */
public class EventConfig {
    public static final String EVENT_MSG = "msg";
    public static final String EVENT_REFRESH_DATA = "EventRefreshData";
    public static final String EVENT_REFRESH_SCAN = "EventRefreshScan";
    public static final String EVENT_ERRO_RESULT = "-1";


    /***
     * 发送事件
     * @param obj 事件对象
     * @param delayMillis 延迟发送事件毫秒
     */
    public static void postEvent(final Object obj, int delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this overload must be called from
        // a thread that has one, such as the main thread; the post then runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(obj);
            }
        }, delayMillis);
    }
    /***
     * 发送事件
     * @param obj 事件对象
     */
    public static void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }
    /***
     * 发送消息事件
     * @param eventType 事件类型
     * @param result   结果
     * @param message   事件消息内容
     */
    public static void sendBaseEvent(String eventType, String result, String message) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setmEventType(eventType);
        baseEvent.setmResult(result);
        baseEvent.setmMessage(message);
        EventBus.getDefault().post(baseEvent);
    }
}

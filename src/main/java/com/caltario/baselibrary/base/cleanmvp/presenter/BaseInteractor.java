/*
 * Sends a BaseEvent on the default EventBus, where registered activities receive it in onEvent.
 */
package com.caltario.baselibrary.base.cleanmvp.presenter;

import com.caltario.baselibrary.base.core.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseInteractor {

    /**
     * post事件
     *
     * @param event event
     */
    public void postEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * Event payload for EventBus carrying a type, result and message string plus a Bundle of data. It
 * is what BaseInteractor posts and what BaseActivity.onEvent receives.
 */
package com.caltario.baselibrary.base.core;

import android.os.Bundle;

/**
 * EventBus事件通告
 */
public class BaseEvent {

    //事件类型
    protected String mEventType;

    //事件结果
    protected String mResult;

    //事件消息
    protected String mMessage;

    //消息数据
    protected Bundle mBundle;


    /**
     * Leaves every field null. Callers set the values through the setters.
     */
    public BaseEvent() {
    }

    public BaseEvent(String mEventType, String mResult, String mMessage, Bundle mBundle) {
        this.mEventType = mEventType;
        this.mResult = mResult;
        this.mMessage = mMessage;
        this.mBundle = mBundle;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public String getmEventType() {
        return mEventType;
    }

    public void setmEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}

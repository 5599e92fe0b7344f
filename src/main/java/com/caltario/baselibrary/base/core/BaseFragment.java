/*
 * Base fragment that casts its host to BaseActivity on attach and inflates getLayoutId into
 * rootView. Once the view exists it runs initView, setListener and initData, in that order. When
 * getUseEventBus is true, it registers with the default EventBus in onCreate and on each onStart,
 * and unregisters in onStop and onDestroy. The navigation helpers build an Intent from the host
 * and start it for a result.
 */
package com.caltario.baselibrary.base.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类，宿主为 BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 日志TAG
     */
    protected String tag;
    /**
     * 宿主 Activity
     */
    protected BaseActivity thisActivity;
    /**
     * 根布局
     */
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity; hideSoftInput and
        // gotoActivity depend on this field.
        thisActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple name of the concrete subclass, not of BaseFragment.
        tag = getClass().getSimpleName();
        initFirst();
        // Registered here, before initData sends its first request, and again on each onStart;
        // onStop lets go while the screen is hidden, so replies to a search screen that asks the
        // same services stay out of these lists.
        register();
    }

    @Override
    public void onStart() {
        super.onStart();
        register();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregister();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        // initData runs after initView and setListener, so the views it fills already exist.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
    }

    private void register() {
        // The isRegistered check makes the repeated call from onStart harmless, since EventBus
        // throws on a second register of the same subscriber.
        if (getUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        // Checked because onDestroy follows onStop, and by then the fragment is normally already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 在根布局中查找 View
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Only valid after onCreateView; before that rootView is null.
        return (T) rootView.findViewById(id);
    }

    public void initFirst() {
    }

    /**
     * 设置显示的布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 设置事件监听
     */
    public void setListener() {
    }

    /**
     * 获取是否注册useEventBus
     */
    protected abstract boolean getUseEventBus();

    /**
     * EventBus接受通知
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        thisActivity.hideSoftInput();
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        // Request code 0 is passed, so even the shorter overloads start the activity for a result.
        gotoActivity(cls, bundle, 0);
    }

    /**
     * 跳转activity，结果回到本 Fragment 的 onActivityResult
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(thisActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}

/*
 * Activity base that ties a presenter and a navigator to the BaseActivity lifecycle.
 * BaseActivity.onCreate calls initFirst before any layout is set, and initFirst builds both
 * objects through the subclass factories, so they exist by the time initView runs. The presenter
 * is then attached in onStart and detached in onDestroy, and it receives onStop and onTrimMemory
 * as they arrive. Each forward is skipped while the presenter is null.
 */
package com.caltario.baselibrary.base.cleanmvp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caltario.baselibrary.base.cleanmvp.presenter.BaseNavigator;
import com.caltario.baselibrary.base.cleanmvp.presenter.BasePresenter;
import com.caltario.baselibrary.base.cleanmvp.presenter.IBaseUI;
import com.caltario.baselibrary.base.core.BaseActivity;

public abstract class BaseMvpActivity<P extends BasePresenter, N extends BaseNavigator> extends BaseActivity implements IBaseUI {

    protected P presenter = null;
    protected N navigator;


    protected abstract P createPresenter();

    protected abstract N createNavigator();

    /**
     * Lazily creates the presenter if initFirst has not run yet. It throws NullPointerException
     * when createPresenter returns null, so callers never get null back.
     */
    protected P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (presenter == null) {
            throw new NullPointerException("中间人为空!");
        }

        return presenter;
    }

    @Override
    public void initFirst() {
        // The null checks mean a presenter or navigator assigned earlier, for example by
        // getPresenter, is kept rather than replaced.
        if (presenter == null){
            presenter = createPresenter();
        }
        if (navigator == null){
            navigator = createNavigator();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Runs after super.onDestroy, so the base class has already unregistered from EventBus
            // and left AppManager before the presenter lets go of this UI.
            presenter.detachUI(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            // Runs after super.onStart, so EventBus registration in the base class happens before
            // the presenter is attached. It repeats on every return to the foreground.
            presenter.attachUI(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null){
            presenter.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (presenter != null){
            presenter.onTrimMemory(level);
        }
    }
}

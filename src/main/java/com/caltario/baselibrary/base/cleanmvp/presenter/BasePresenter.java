/*
 * Holds a reference to its UI between attach and detach. Detach clears it only when given the same
 * UI, so a late detach leaves a newer UI in place.
 */
package com.caltario.baselibrary.base.cleanmvp.presenter;

/**
 * 中间人：BaseMvpActivity 在 onStart 时 attachUI，onStop 时 onStop，onDestroy 时 detachUI
 */
public abstract class BasePresenter<V extends IBaseUI> {
    protected V ui;

    public void attachUI(V ui) {
        this.ui = ui;
    }

    public void detachUI(V ui) {
        if (this.ui == ui) {
            this.ui = null;
        }
    }

    public void onStop() {
    }

    public void onTrimMemory(int level) {
    }
}

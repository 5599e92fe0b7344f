/*
 * Base activity that sets up the screen, lifecycle hooks, dialogs and EventBus for subclasses.
 * onCreate runs a fixed sequence: initFirst, then the layout (optionally wrapped in a shell with a
 * TitleToolBar), then initView, then setListener, and finally registers the activity with
 * AppManager. onStart and onDestroy register and unregister with EventBus when getUseEventBus is
 * true. onStop and onResume track whether the app went to the background, so onActive fires on the
 * return. Dialog calls are delegated to one lazily created BaseDialog.
 */
package com.caltario.baselibrary.base.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltario.baselibrary.R;
import com.caltario.baselibrary.base.AppManager;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.util.KeyboardUtils;
import com.caltario.baselibrary.util.ScreenUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.widget.toolbar.TitleToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, IDialog {

    /**
     * 日志TAG
     */
    protected String tag;
    /**
     * 网络标志
     */
    protected boolean isOnNetwork = true;
    /**
     * 当前线程
     */
    protected Thread mUiThread;

    /**
     * 是否处于激活状态，退到后台时为 false
     */
    protected boolean isActive = true;
    /**
     * toolbar状态栏着色用到
     */
    protected int mStatusColor;
    /**
     * toolbar
     */
    protected TitleToolBar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple class name of the concrete subclass, so log lines show which screen wrote
        // them.
        tag = this.getClass().getSimpleName();
        //线程
        mUiThread = Thread.currentThread();

        // Runs before any content view exists, so subclasses can prepare objects and fields that
        // initView will read, such as a presenter or isCanScroll.
        initFirst();

        // Only an id above zero counts as a layout. Otherwise initView and setListener are
        // skipped, only a log line is written, and the activity is still added to AppManager.
        if (getLayoutId() > 0) { //是否有应用布局
            if (getUseToolbar()) {
                // The order matters: the shell layout must be set before the subclass layout is
                // inflated into ll_base_root, and before initToolBar looks up tb_toolbar.
                setContentView(R.layout.activity_base);
                initContentView();
                initToolBar();
            } else {
                setContentView(getLayoutId());
            }

            //初始化View
            initView();

            //事件
            setListener();
        } else {
            LogHelper.d(tag, "布局文件未设置");
        }

        //Activity管理
        AppManager.getAppManager().addActivity(this);

    }

    /**
     * 初始化头部
     */
    public void initToolBar() {
        toolBar = (TitleToolBar) findViewById(R.id.tb_toolbar);
        // mStatusColor is assigned only here. When getUseToolbar returns false, later readers see
        // the int default 0.
        mStatusColor = StatusBarUtils.getStatusColor(this);
        toolBar.setBackgroundColor(mStatusColor);
        toolBar.setViewClick(new TitleToolBar.IViewClick() {
            @Override
            public void onLeftViewClick() {
                //左侧图标点击事件
                toolBarLeftClick();
            }

            @Override
            public void onRightViewClick() {
                //右侧图标点击事件
                toolBarRightClick();
            }
        });
    }

    /**
     * 初始化内容部分
     */
    public void initContentView() {
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_base_root);
        // attachToRoot is true, so the inflated layout is added directly as a child of the
        // LinearLayout.
        LayoutInflater.from(this).inflate(getLayoutId(), llRoot, true); //充气
    }

    /**
     * Created on the first dialog call and reused afterwards. A progress dialog opened by showWait
     * or showProgressDialog is therefore the one that canWait or showProgressDialog(int) later
     * acts on.
     */
    private BaseDialog dialog;

    @Override
    public void alert(String title, String message) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.alert(title, message);
    }

    @Override
    public void showWait(String title, String message) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showWait(title, message);
    }

    @Override
    public void canWait() {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.canWait();
    }

    @Override
    public void showSingleDialog(String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showSingleDialog(title, items, listener);
    }

    @Override
    public void showSingleDialog(String title, CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showSingleDialog(title, items, checkedItem, listener, positiveListener, negativeListener);
    }

    @Override
    public void showYesNoDialog(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showYesNoDialog(title, message, positiveListener, negativeListener);
    }

    @Override
    public void showMultiDialog(String title, CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showMultiDialog(title, items, checkedItems, listener, positiveListener, negativeListener);
    }

    @Override
    public void showProgressDialog(String title, String message, int max) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showProgressDialog(title, message, max);
    }

    @Override
    public void showProgressDialog(int progress) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showProgressDialog(progress);
    }

    @Override
    public void showConfigDialog(String title, EditText editText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (dialog == null) dialog = new BaseDialog(this);
        dialog.showConfigDialog(title, editText, positiveListener, negativeListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getUseEventBus()) {
            // onStart runs again each time the activity comes back to the foreground. EventBus
            // rejects registering the same subscriber twice, so the isRegistered check is needed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isActive becomes false only when no activity of the app is visible. Moving between the
        // app's own screens keeps it true.
        if (!BaseLifecycleHandler.isApplicationVisible()) {
            isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the app goes to the background, so onStop sets isActive to false. The user
        // returns with the screen unlocked, so onResume sets it true and calls onActive once. If
        // the screen is locked, isActive stays false and a later onResume tries again.
        if (!isActive && !ScreenUtils.isScreenLock())
        {//如果退到后台 前台再唤醒 onActive
            LogHelper.d(tag, "从后台唤醒 是否锁屏" + ScreenUtils.isScreenLock());
            isActive = true;
            onActive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getUseEventBus()) {
            // Undoes the registration made in onStart when getUseEventBus is true.
            EventBus.getDefault().unregister(this);
        }
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Hook called from onCreate before the layout is set. It does nothing by default.
     */
    public void initFirst() {

    }

    /**
     * 设置事件监听
     */
    protected abstract void setListener();

    /**
     * 设置显示的布局
     *
     * @return 布局的id
     */
    protected abstract int getLayoutId();

    /**
     * 获取当前布局是否使用toolbar
     */
    public boolean getUseToolbar() {
        // Default is the plain layout without the toolbar shell.
        return false;
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 获取是否注册useEventBus
     *
     * @return 是否采用EventBus
     */
    protected abstract boolean getUseEventBus();

    /**
     * Called only when the app is resumed after going to the background and the screen is not
     * locked.
     */
    public void onActive() {
    }

    /**
     * EventBus接受通知
     *
     * @param event EventBus事件
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }


    /**
     * 跳转activity
     *
     * @param cls Class
     */
    public void gotoActivity(Class<?> cls) {
        // Both shorter overloads funnel into the three-argument form, with a null bundle and
        // request code 0.
        gotoActivity(cls, null);
    }

    /**
     * 跳转activity
     *
     * @param cls    目标Class
     * @param bundle Bundle 数据
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        gotoActivity(cls, bundle, 0);
    }

    /**
     * 跳转activity
     *
     * @param cls         目标Class
     * @param bundle      Bundle 数据
     * @param requestCode 请求码
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Every navigation goes through startActivityForResult. A request code of 0 is not
        // negative, so a result can still come back to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 头部左侧图标点击事件
     */
    public void toolBarLeftClick() {
        // By default the left toolbar icon closes the current screen.
        finish();
    }

    /**
     * 头部右侧图标点击事件
     */
    public void toolBarRightClick() {

    }

}

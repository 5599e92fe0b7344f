/*
 * Gesture lock screen with three modes chosen by its launch extras: set a new gesture, verify it
 * to log in automatically, or verify it to unlock. A drawn gesture becomes text through
 * Arrays.toString of the node indexes and is compared as a string. Setting mode takes the gesture
 * twice and, if both match, stores it under the logged-in user's number. Login mode decrypts the
 * saved password and sends a server login, whose result comes back through onEvent.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseActivity;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.RSAUtils;
import com.takwolf.android.lock9.Lock9View;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手势解锁页面
 */

public class LockViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys: callers put booleans under LOGIN and SETTING and the expected gesture string
     * under PWD.
     */
    public static final String LOGIN = "isLogin";
    public static final String SETTING = "isSetting";
    public static final String PWD = "pwd";
    private boolean isSetting;//是否是设置页面
    private boolean ifLogin;//是否登陆
    private RelativeLayout rlBottom;
    private TextView tvMsg;
    private Lock9View lkLock;
    /**
     * In the verify modes this is the expected gesture from the PWD extra; in setting mode it
     * holds the first drawing.
     */
    private String mPwd;
    /**
     * Number of accepted first drawings in setting mode: 0 means waiting for the first, 1 means
     * waiting for the confirmation.
     */
    private int count;

    @Override
    public void initFirst() {
        super.initFirst();
        StatusBarUtils.setLightMode(this);
        Bundle extras = getIntent().getExtras();
        // Without extras both flags stay false, which selects unlock mode.
        if (extras != null) {
            ifLogin = extras.getBoolean(LOGIN, false);
            isSetting = extras.getBoolean(SETTING, false);
            mPwd = extras.getString(PWD, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockview;
    }

    @Override
    protected void initView() {
        try {
            rlBottom = (RelativeLayout) findViewById(R.id.rly_bottom);
            tvMsg = (TextView) findViewById(R.id.tv_msg);
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            lkLock = (Lock9View) findViewById(R.id.lk_lock);
            String loginName = PreferenceUtils.getInstance().get("loginName", "");
            // The display name is looked up under the stored login name plus the suffix "Name".
            tvName.setText(PreferenceUtils.getInstance().get(loginName + "Name", ""));
            // The bottom row that leads to account login is shown only in login mode; INVISIBLE
            // still keeps its space in the layout.
            if (ifLogin) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                tvMsg.setText("");
                rlBottom.setVisibility(View.INVISIBLE);
            }
            if (!ifLogin && isSetting) {
                tvMsg.setText("请滑动设置手势密码");
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    protected void setListener() {
        rlBottom.setOnClickListener(this);
        lkLock.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ints) {

            }

            @Override
            public void onGestureFinished(@NonNull int[] ints) {
                // For example, nodes 0, 1, 2, 5 give "[0, 1, 2, 5]", which is the string stored
                // and compared.
                String tempPwd = Arrays.toString(ints);
                if (!ifLogin && isSetting) {
                    tvMsg.setText("请滑动设置手势密码");
                    // A gesture of fewer than four nodes is rejected without touching count, so
                    // the user stays on the same step.
                    if (ints.length < 4) {
                        tvMsg.setText("密码至少4位！");
                        return;
                    }
                    // The first valid drawing is kept, and the next one must match it exactly: the
                    // same nodes in the same order.
                    if (count == 0) {
                        mPwd = tempPwd;
                        count++;
                        tvMsg.setText("请重复手势密码");
                    } else if (mPwd.equals(tempPwd)) {
                        // Stored under the user's number, the same key that AboutFragment checks
                        // and clears.
                        PreferenceUtils.getInstance().put(HttpConfig.getLoginModel().getUserNo(), mPwd);
                        finish();
                        ToastUtil.showShort("设置成功，重新登录生效！");
                    } else {
                        ToastUtil.showShort("两次手势密码不一致,请重新设置！");
                        tvMsg.setText("请滑动设置手势密码");
                        // A mismatch resets to step one and discards the first drawing.
                        count = 0;
                    }
                } else {
                    // Compares the drawing with the expected gesture passed in PWD.
                    if (mPwd.equals(tempPwd)) {
                        if (ifLogin) {
                            login();//自动登陆
                        } else {
                            PreferenceUtils.getInstance().put("LockView", false);//解锁后下次从后台唤醒仍要锁屏
                            finish();
                        }
                    } else {
                        // A wrong gesture only shows a message; the user can draw again.
                        tvMsg.setText("密码不正确！");
                    }
                }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (isSetting || ifLogin) {
            return super.onKeyDown(keyCode, event);
        }
        // In unlock mode Back is swallowed so the lock cannot be dismissed; setting and login
        // modes keep normal Back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        // Handles login results the same way as FingerprintLoginActivity: main screen on "00", a
        // toast otherwise, unit choice for several units.
        switch (baseEvent.getmEventType()) {
            case "base/loginServer":
                canWait();
                if ("00".equals(baseEvent.getmResult())) {//登录成功
                    gotoActivity(MainActivity.class);
                    finish();
                } else {
                    if (!"00".equals(baseEvent.getmResult())) {
                        if (!TextUtils.isEmpty(baseEvent.getmMessage())) {
                            ToastUtil.showShort(baseEvent.getmMessage());
                        }
                    }
                }
                break;
            case "unitChoose"://多部门选择
                Bundle bundle = new Bundle();
                bundle.putString("unitList", baseEvent.getmMessage());
                gotoActivity(UnitChooseActivity.class, bundle);
                finish();
                break;
        }
    }

    /**
     * 自动登陆
     */
    private void login() {
        // Decrypts the stored "pwd" with the private key. An empty user number or password closes
        // the dialog without sending a request.
        showWait(getString(R.string.message_prompt), getString(R.string.message_logging_in));
        String userNo = PreferenceUtils.getInstance().get("userNo", "");
        String pwd = PreferenceUtils.getInstance().get("pwd", "");
        //解密
        RSAUtils mRSAProvider = new RSAUtils();
        String password = mRSAProvider.decryptByPrivate(pwd);
        if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(password)) {
            HttpConfig.loginService(userNo, password);
        } else {
            canWait();
        }
    }


    @Override
    protected boolean getUseEventBus() {
        // Must return true so that onEvent receives login results.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rly_bottom) {
            gotoLogin();
        }
    }

    private void gotoLogin() {
        Bundle bundle = new Bundle();
        // Marks the login screen as opened from the lock screen. This activity is not finished, so
        // it stays beneath the login screen.
        bundle.putBoolean("isLock", true);//来自于锁屏页面
        gotoActivity(LoginActivity.class, bundle);
    }
}

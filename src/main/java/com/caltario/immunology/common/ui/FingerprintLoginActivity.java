/*
 * Lets a returning user log in by fingerprint instead of typing credentials. The activity
 * registers as the fingerprint result listener in onStart, unregisters in onStop, and cancels
 * verification in onDestroy. On success it decrypts the stored password and starts a server login.
 * The outcome arrives on the main thread as an EventBus "base/loginServer" event, which leads to
 * the main screen, a toast, or unit choice. Failed scans show their message in red and shake it.
 */
package com.caltario.immunology.common.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.finger.FingerPrintManager;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.AppUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.RSAUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指纹登录
 */

public class FingerprintLoginActivity extends MyBaseActivity implements FingerPrintManager.FingerPrintResult {

    private TextView tvAccountLogin;
    private TextView tvCode;
    private TextView tvMessage;

    @Override
    public void initFirst() {
        // Switches the status bar to light mode before the base setup runs.
        StatusBarUtils.setLightMode(this);
        super.initFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fingerprint_login;
    }

    @Override
    protected void initView() {
        tvAccountLogin = (TextView) findViewById(R.id.tv_accountLogin);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText("请校验指纹");
        tvMessage.setTextColor(ContextCompat.getColor(Utils.context,R.color.colorRowLabel));
        // Prepares the shared fingerprint manager before onStart registers this activity as its
        // listener.
        FingerPrintManager.getInstance().init(Utils.context);
    }

    @Override
    protected void setListener() {
        // Fills in the version label from the app's version name.
        tvCode.setText(String.format("技术支持：示例软件 | 版本：%s", AppUtils.getAppVersionName()));
        tvAccountLogin.setOnClickListener(this);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        // The event type strings must match what the login call posts, or the event falls through
        // both cases.
        switch (baseEvent.getmEventType()) {
            case "base/loginServer":
                // Closes the wait dialog that success() opened, whatever the login result.
                canWait();
                // "00" marks success; finishing removes this screen from the back stack.
                if ("00".equals(baseEvent.getmResult())) {//登录成功
                    gotoActivity(MainActivity.class);
                    finish();
                } else {
                    if (!"00".equals(baseEvent.getmResult())) {
                        // A failure toast is shown only when the event carries a message.
                        if (!TextUtils.isEmpty(baseEvent.getmMessage())) {
                            ToastUtil.showShort(baseEvent.getmMessage());
                        }
                    }
                }
                break;
            case "unitChoose"://多部门选择
                Bundle bundle = new Bundle();
                // The event message carries the unit list text, which is passed on unchanged to
                // UnitChooseActivity.
                bundle.putString("unitList", baseEvent.getmMessage());
                gotoActivity(UnitChooseActivity.class, bundle);
                finish();
                break;
        }
    }


    @Override
    protected boolean getUseEventBus() {
        // Must return true so that onEvent receives login results.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_accountLogin) {//切换为账号登陆
            // Clears the stored password before switching to account login.
            PreferenceUtils.getInstance().put("pwd", "");
            gotoActivity(LoginActivity.class);
            finish();
        }
    }


    @Override
    public void success() {
        tvMessage.setText("");
        showWait(getString(R.string.message_prompt), getString(R.string.message_logging_in));
        // Credentials come from preferences: "pwd" holds an RSA-encrypted value that is decrypted
        // here with the private key.
        String userNo = PreferenceUtils.getInstance().get("userNo", "");
        String pwd = PreferenceUtils.getInstance().get("pwd", "");
        //解密
        RSAUtils mRSAProvider = new RSAUtils();
        String password = mRSAProvider.decryptByPrivate(pwd);
        // If either value is empty, no request is sent and the dialog closes at once, leaving the
        // user on this screen.
        if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(password)) {
            HttpConfig.loginService(userNo, password);
        } else {
            canWait();
        }

    }


    @Override
    public void error(int errorCount, CharSequence errorMsg) {
        tvMessage.setTextColor(ContextCompat.getColor(Utils.context,R.color.colorDelete));
        tvMessage.setText(errorMsg.toString());
        startAnimator();
    }

    @Override
    public void retry(int errorCount, CharSequence errorMsg) {
        tvMessage.setTextColor(ContextCompat.getColor(Utils.context,R.color.colorDelete));
        tvMessage.setText(errorMsg.toString());
        startAnimator();
    }

    private void startAnimator() {
        // Animates the view's x position 0→10→0 over 100 ms. A repeat count of 3 plays it four
        // times, about 400 ms in all.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvMessage, "x", 0, 10, 0);
        animator.setDuration(100);
        animator.setRepeatCount(3);
        animator.start();
    }

    @Override
    public void activeAction() {

    }


    @Override
    protected void onStart() {
        // Registering before super.onStart and unregistering in onStop ties the callbacks to the
        // period the screen is visible.
        FingerPrintManager.getInstance().registerListener(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FingerPrintManager.getInstance().unRegisterListener(this);
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        //取消指纹的验证
        FingerPrintManager.getInstance().cancelCallback();
        super.onDestroy();
    }


}

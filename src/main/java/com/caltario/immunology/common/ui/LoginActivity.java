/*
 * Collects a user name and password, sends them to the login service and reacts to the result that
 * arrives on the event bus. setListener pre-fills both fields from preferences, decrypting the
 * stored password with the private key. It also wires the login button, logo, server-address link
 * and password eye toggle. onClick checks the input and starts the request behind a wait dialog.
 * onEvent then saves the name and the public-key-encrypted password, opens MainActivity or
 * UnitChooseActivity depending on the event type, and finishes this screen.
 */
package com.caltario.immunology.common.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.AppUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.immunology.common.util.RSAUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录Activity
 */
public class LoginActivity extends MyBaseActivity implements View.OnTouchListener {
    /**
     * Counts taps on the logo. Because the check is for equality, only the sixth tap writes the
     * isFirstBoot flag, and later taps write nothing more.
     */
    private int logoClick;
    public static final String USER_NAME_KEY = "userNo";
    public static final String PASSWORD_KEY = "pwd";
    private EditText etLoginName;
    private EditText etLoginPwd;
    private TextView tvLoginSet;
    private TextView tvCode;
    /**
     * True while the password is shown as plain text. It starts hidden and only onTouch flips it.
     */
    private boolean passwordVisibility = false;

    @Override
    public void initFirst() {
        super.initFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etLoginName = findViewById(R.id.et_loginName);
        etLoginPwd = findViewById(R.id.et_loginPwd);
        tvLoginSet = findViewById(R.id.tv_loginSet);
        tvCode = findViewById(R.id.tv_code);
        // The server-setting link is forced visible here, whatever the layout declares.
        tvLoginSet.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        tvLoginSet.setOnClickListener(this);
        // Pre-filled from the values onEvent saves after a successful or unit-choose login. The
        // empty default applies when nothing has been saved yet.
        etLoginName.setText(PreferenceUtils.getInstance().get(USER_NAME_KEY, ""));
        RSAUtils rsaUtils = new RSAUtils();
        String pwd = PreferenceUtils.getInstance().get(PASSWORD_KEY, "");
        // The stored value was produced by encryptByPublic in onEvent, so it is reversed with the
        // private key before it is shown.
        etLoginPwd.setText(rsaUtils.decryptByPrivate(pwd));
        tvCode.setText(String.format("技术支持：样例公司 | 版本：%s", AppUtils.getAppVersionName()));
        etLoginPwd.setOnTouchListener(this);
        etLoginPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go key starts a login, and it does so by simulating a tap on the login
                // button so that onClick's checks still run. Returning true consumes every editor
                // action, not just Go.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    findViewById(R.id.btn_login).performClick();
                }
                return true;
            }
        });
    }

    @Override
    public void activeAction() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        String eventType = event.getmEventType();
        switch (eventType) {
            case "base/loginServer":
                // Called before the result check so that both the success and failure paths end
                // the wait started by showWait in onClick.
                canWait();
                // Result "00" takes the success branch. Only there are the credentials persisted
                // and this screen replaced by MainActivity.
                if ("00".equals(event.getmResult())) {
                    PreferenceUtils.getInstance().put(USER_NAME_KEY, etLoginName.getText().toString());
                    RSAUtils rsaUtils = new RSAUtils();
                    String pwd = rsaUtils.encryptByPublic(etLoginPwd.getText().toString().getBytes());
                    PreferenceUtils.getInstance().put(PASSWORD_KEY, pwd);
                    gotoActivity(MainActivity.class);
                    finish();
                } else if (!"00".equals(event.getmResult())) {
                    // A failed login that carries an empty message gives the user no feedback.
                    if (!TextUtils.isEmpty(event.getmMessage())) {
                        ToastUtil.showShort(event.getmMessage());
                    }
                }
                break;
            // The credentials are persisted exactly as in the success branch. The event message is
            // handed unparsed to UnitChooseActivity as the "unitList" extra.
            case "unitChoose":
                canWait();
                RSAUtils rsaUtils = new RSAUtils();
                String pwd = rsaUtils.encryptByPublic(etLoginPwd.getText().toString().getBytes());
                PreferenceUtils.getInstance().put(USER_NAME_KEY, etLoginName.getText().toString());
                PreferenceUtils.getInstance().put(PASSWORD_KEY, pwd);
                Bundle bundle = new Bundle();
                bundle.putString("unitList", event.getmMessage());
                gotoActivity(UnitChooseActivity.class, bundle);
                finish();
                break;
        }
    }

    /**
     * 显示服务器地址配置弹窗
     */
    private void showConfig() {
        // The dialog is pre-filled with the current host. Only the confirm button saves, writing
        // the text as typed under "hostIp" with no validation, and the second listener is null.
        EditText editText = new EditText(this);
        editText.setText(HttpConfig.getHostIp());
        showConfigDialog("请输入服务器地址：", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceUtils.getInstance().put("hostIp", editText.getText().toString());
            }
        }, null);
    }

    @Override
    protected boolean getUseEventBus() {
        // Opts this activity in to the event bus so that the @Subscribe onEvent handler above is
        // used.
        return true;
    }

    /**
     * 设置密码是否可见
     *
     * @param v     view
     * @param event 事件
     * @return boolean
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand one. Without it there is no eye
        // icon, so the touch is passed on untouched.
        final Drawable drawableRight = etLoginPwd.getCompoundDrawables()[2];
        if (null == drawableRight) {
            return false;
        }
        // Toggling only on ACTION_DOWN makes one tap flip visibility once instead of on both down
        // and up.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Hit test on the right drawable's area. For example, with width 600, paddingRight 20 and
        // an icon 48 wide, only x greater than 532 toggles.
        if (event.getX() > etLoginPwd.getWidth() - etLoginPwd.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
            if (this.passwordVisibility) {
                this.passwordVisibility = false;
                etLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                PublicUtils.setCompoundDrawables(etLoginPwd, R.drawable.ic_password, R.drawable.ic_password_visibility_off, 0, 0);
            } else {
                this.passwordVisibility = true;
                etLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                PublicUtils.setCompoundDrawables(etLoginPwd, R.drawable.ic_password, R.drawable.ic_password_visibility, 0, 0);
            }
        }
        // Always false, so the EditText still handles the touch for focus and cursor placement.
        return false;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_login) {
            // The host is checked before the user name. An empty password is allowed through.
            if (TextUtils.isEmpty(HttpConfig.getHostIp())) {
                ToastUtil.showShort("请设置服务器地址");
                return;
            }
            if (TextUtils.isEmpty(etLoginName.getText())) {
                ToastUtil.showShort(R.string.message_please_enter_user_name);
                return;
            }
            showWait(getString(R.string.message_prompt), getString(R.string.message_logging_in));
            // The wait dialog stays open until onEvent calls canWait.
            HttpConfig.loginService(etLoginName.getText().toString(), etLoginPwd.getText().toString());
        } else if (v.getId() == R.id.iv_logo) {
            logoClick++;
            if (logoClick == 6) {
                PreferenceUtils.getInstance().put("isFirstBoot", true);
            }
        } else if (v.getId() == R.id.tv_loginSet) {
            showConfig();
        }
    }
}

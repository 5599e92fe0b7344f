/*
 * Builds the settings screen: it shows the logged-in user's name and unit, reveals the fingerprint
 * row only on supported devices, and binds two switches to stored preference flags. initView finds
 * the views and initData fills them from the login model and preferences. setListener relies on
 * initView having run, because it attaches listeners to those same fields. Turning image security
 * on with no stored gesture opens LockViewActivity in setting mode. The rows lead to logoff,
 * network setup, about info or the guide.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.finger.FingerPrintManager;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.router.RouterFactory;
import com.caltario.immunology.common.router.RouterPath;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private Switch swFingerprintLogin, swImageSecurity;
    private TextView tvUserUnit;
    private TextView tvUserName;

    /**
     * Android needs a public no-argument constructor to re-create a Fragment, so arguments go
     * through newInstance instead.
     */
    public AboutFragment() {
    }

    /**
     * Returns a fragment whose argument Bundle is empty.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }


    @Override
    protected void initView() {
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvUserUnit = (TextView) findViewById(R.id.tv_userUnit);
        swFingerprintLogin = (Switch) findViewById(R.id.sw_fingerprintLogin);
        swImageSecurity = (Switch) findViewById(R.id.sw_imageSecurity);
        //指纹支持
        FingerPrintManager.getInstance().init(Utils.context);
        // The row is only made visible when fingerprints are supported; otherwise its visibility
        // from the layout is left as it is.
        if (FingerPrintManager.getInstance().isSupportFingerprint()) {
            findViewById(R.id.ll_fingerprintLogin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        tvUserName.setText(String.valueOf(HttpConfig.getLoginModel().getEmpName()));
        tvUserUnit.setText(HttpConfig.getLoginModel().getUnitSimpname());
        //是否指纹登录
        swFingerprintLogin.setChecked(PreferenceUtils.getInstance().get("isFingerprintLogin", false));
        //图象加密
        swImageSecurity.setChecked(PreferenceUtils.getInstance().get("isImageSecurity", false));
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.ll_logoff).setOnClickListener(this);//注销
        findViewById(R.id.ll_netConfig).setOnClickListener(this);//网络配置
        findViewById(R.id.ll_about).setOnClickListener(this);//关于
        findViewById(R.id.ll_productDescription).setOnClickListener(this);//指南
        swFingerprintLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the switch state immediately on every toggle, with no further check.
                PreferenceUtils.getInstance().put("isFingerprintLogin", isChecked);
            }
        });
        swImageSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The gesture is stored with the user's number as its key. Switching off clears it
                // to an empty string, so the next switch-on asks for a new gesture.
                if (!isChecked) {
                    PreferenceUtils.getInstance().put(HttpConfig.getLoginModel().getUserNo(), "");
                } else {
                    // The lock screen opens only when no gesture is saved yet. The flag below is
                    // still stored as true right away, whether or not setting the gesture
                    // completes.
                    if (TextUtils.isEmpty(PreferenceUtils.getInstance().get(HttpConfig.getLoginModel()
                            .getUserNo(), ""))) {
                        Bundle bundle = new Bundle();
                        // LOGIN false together with SETTING true selects LockViewActivity's
                        // two-step gesture setting mode.
                        bundle.putBoolean(LockViewActivity.LOGIN, false);
                        bundle.putBoolean(LockViewActivity.SETTING, true);
                        gotoActivity(LockViewActivity.class, bundle);
                    }
                }
                PreferenceUtils.getInstance().put("isImageSecurity", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_logoff) {//注销
            // Logoff clears the saved password, opens the login screen, and finishes the host
            // Activity so Back does not return here.
            PreferenceUtils.getInstance().put("pwd", "");
            gotoActivity(LoginActivity.class);
            thisActivity.finish();
        } else if (id == R.id.ll_netConfig) {//网络配置
            // Network setup is reached by route path rather than by class.
            RouterFactory.gotoRouterPath(thisActivity, RouterPath.ACTIVITY_FRIDGE_WORK_WIFI_SELECT);
        } else if (id == R.id.ll_about) {//关于
            gotoActivity(AboutInfoActivity.class);
        } else if (id == R.id.ll_productDescription) {//指南
            gotoActivity(GuideActivity.class);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This fragment subscribes to no events.
     */
    @Override
    protected boolean getUseEventBus() {
        return false;
    }
}

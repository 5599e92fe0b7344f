/*
 * Fragment with a single button that opens CheckDrugCodeActivity, and it does not use the event
 * bus.
 */
package com.caltario.vaccine.management.ui;

import android.view.View;
import android.widget.Button;

import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.vaccine.management.R;

/**
 * 非接种模块疫苗选择码端
 */
public class VaccineCheckDrugCodeFragment extends BaseFragment {
    private Button btnScan;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vaccine_check_drug_code;
    }

    @Override
    protected void initView() {
       btnScan = (Button) findViewById(R.id.btn_scan);
    }

    @Override
    protected void initData() {
        // btnScan is assigned in initView, so this relies on initView running first.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转扫码界面
                gotoActivity(CheckDrugCodeActivity.class);
            }
        });
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

}

/*
 * Shows the outcome of a fridge network configuration run, built from the successCount and
 * failureCount intent extras; when the extras are missing, both counts stay at 0.
 */
package com.caltario.coldchain.ui.fridge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.coldchain.R;
import com.caltario.immunology.common.MyBaseActivity;

/**
 * 描述信息 : 冷藏箱网络配置结果界面
 */

public class FridgeWifiConfigResultActivity extends MyBaseActivity {

    private int successCount = 0;
    private int failureCount = 0;


    @Override
    public void initFirst() {
        StatusBarUtils.setLightMode(this);
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            successCount = bundle.getInt("successCount");
            failureCount = bundle.getInt("failureCount");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fridge_wifi_config_result;
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final ImageView ivResult = (ImageView) findViewById(R.id.iv_result);
        final TextView tvResult = (TextView) findViewById(R.id.tv_result);
        tvTitle.setText("冷藏箱网络配置");
        // The right-side action is hidden but keeps its space in the layout.
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        // The success icon and total are shown first; any failure replaces both with the failure
        // icon and both counts, e.g. 3 and 1 shows success 3, failure 1.
        ivResult.setImageResource(R.drawable.ic_wifi_success);
        tvResult.setText(String.format("已完成 %s台 冷藏箱的网络配置",successCount));
        if(failureCount>0){
            ivResult.setImageResource(R.drawable.ic_wifi_fail);
            tvResult.setText(String.format("冷藏箱网络配置成功 %s台，失败 %s台",successCount,failureCount));
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * 跟踪界面onCreate、onDestroy、新增加Activity是否使用eventBus
     */
    @Override
    protected boolean getUseEventBus() {
        return false;
    }
}

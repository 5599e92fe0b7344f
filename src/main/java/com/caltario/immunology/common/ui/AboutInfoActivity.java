/*
 * Shows a fixed title and the app's version name, and closes itself when the back area is tapped.
 * The base activity drives the layout, view setup and listener hooks overridden here.
 */
package com.caltario.immunology.common.ui;

import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.util.AppUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;

/**
 * 关于：应用名称与版本
 */
public class AboutInfoActivity extends MyBaseActivity {

    @Override
    protected boolean getUseEventBus() {
        // Returns false, telling the base class this screen does not use the event bus.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        ((TextView) findViewById(R.id.tv_version)).setText(String.format("版本：%s", AppUtils.getAppVersionName()));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back area has this activity as its click listener, so any other id is ignored.
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
}

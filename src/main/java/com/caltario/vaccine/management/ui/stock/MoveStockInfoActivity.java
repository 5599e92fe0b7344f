/*
 * Activity that shows the add-stock layout but leaves view setup, listeners and clicks empty and
 * does not use the event bus.
 */
package com.caltario.vaccine.management.ui.stock;

import android.view.View;

import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.vaccine.management.R;

public class MoveStockInfoActivity extends MyBaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stock_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}

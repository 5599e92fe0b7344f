/*
 * Activity whose hooks are all empty: it reports layout id 0, sets up no views or listeners,
 * ignores clicks and opts out of the event bus.
 */
package com.caltario.coldchain.ui.device;

import android.view.View;

import com.caltario.immunology.common.MyBaseActivity;

public class AreaColdChainDeviceActivity extends MyBaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }
}

/*
 * Hosts a pending or finished stock list in search mode and sends the search query itself when the
 * keyboard's search action fires. initFirst puts isSearch=true into the intent extras before
 * initView passes the same bundle to the fragment. isFinish chooses both the fragment
 * (StockFinishFragment or StockListFragment) and the endpoint, and the reply reaches the fragment
 * as an event named by that endpoint path.
 */
package com.caltario.vaccine.management.ui.stock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.vaccine.management.R;

public class StockListSearchActivity extends MyBaseActivity {

    /**
     * The argument key that puts a list fragment into search mode.
     */
    public static final String IS_SEARCH_KEY = "isSearch";

    private LinearLayout llBack;

    private EditText etSearch;

    private BaseFragment stockListFragment;

    private int recordType;

    private boolean isFinish;

    private Bundle bundle;

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    public void initFirst() {
        //设置状态栏图标颜色、字体为黑色
        StatusBarUtils.setLightMode(this);
        super.initFirst();
        // The flag must be added here, before initView builds the fragment from this bundle. With
        // no extras, recordType stays 0 and the fragment gets null arguments, so it is not in
        // search mode.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            recordType = bundle.getInt("recordType");
            bundle.putBoolean(IS_SEARCH_KEY, true);
            isFinish = bundle.getBoolean("isFinish", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_list_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        // The fragment is built only once and then reused by later initView calls.
        if (stockListFragment == null) {
            if (isFinish) {
                stockListFragment = StockFinishFragment.newInstance(bundle);
            } else {
                stockListFragment = StockListFragment.newInstance(bundle);
            }

        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_frame, stockListFragment).commit();
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        RequestParams params = HttpConfig.getRequestParams();
                        params.putParam("mIdentifier", String.valueOf(recordType));
                        params.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
                        params.putParam("first", "0");
                        params.putParam("pageSize", HttpConfig.DEF_PAGE_SIZE);
                        // The raw text of the box is sent as searchString. For example, "abc" is
                        // sent unchanged, trimmed or not.
                        params.putParam("searchString", etSearch.getText().toString());
                        if (isFinish) {
                            HttpConfig.getServerResult("combine/findJxcOverListServer", params);
                        } else {
                            HttpConfig.getServerResult("combine/findJxcStayListServer", params);
                        }
                        break;
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

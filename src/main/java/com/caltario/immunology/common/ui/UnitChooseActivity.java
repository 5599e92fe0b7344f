/*
 * Lets the user pick one unit from a JSON list passed in the intent extras and then log in as that
 * unit. initData parses the list into loginModels, binds it to a RecyclerView and tracks the
 * tapped row in selectedIndex. The login button then stores the chosen model in preferences and
 * HttpConfig and moves on to MainActivity.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.bean.LoginModel;
import com.caltario.immunology.common.config.HttpConfig;

import java.util.ArrayList;
import java.util.List;

public class UnitChooseActivity extends MyBaseActivity {
    public static final String UNIT_LIST_KEY = "unitList";
    private String unitList;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<LoginModel> loginModels = new ArrayList<>();
    private RecyclerView rvUnits;
    private Button btnLogin;
    private BaseQuickAdapter<LoginModel, BaseViewHolder> adapter;

    /**
     * Position of the chosen row; -1 means nothing chosen yet, which the login button rejects.
     */
    private int selectedIndex = -1;

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unitList = bundle.getString(UNIT_LIST_KEY);
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_choose;
    }

    @Override
    protected void initView() {
        rvUnits = (RecyclerView) findViewById(R.id.rv_units);
        btnLogin = (Button) findViewById(R.id.btn_login);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvUnits.setLayoutManager(linearLayoutManager);
        rvUnits.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        // initData uses rvUnits, so it must run after initView has found the view.
        initData();
    }

    private void initData() {
        loginModels.clear();
        List<LoginModel> list = JSON.parseArray(unitList, LoginModel.class);
        // Only a non-empty parsed list is copied; otherwise loginModels stays empty and no rows
        // show.
        if (!EmptyUtils.isListEmpty(list)) {
            loginModels.addAll(list);
        }
        adapter = new BaseQuickAdapter<LoginModel, BaseViewHolder>(R.layout.item_choose_unit, loginModels) {
            @Override
            protected void convert(BaseViewHolder helper, LoginModel item, int position) {
                helper.setText(R.id.tv_unitName, item.getUnitSimpname());
                // The unselected icon is set on every bind because holders are reused; only the
                // row at selectedIndex then gets the selected icon.
                helper.setImageResource(R.id.iv_sel, R.drawable.ic_weixuan);
                if (position == selectedIndex) {
                    helper.setImageResource(R.id.iv_sel, R.drawable.ic_yixuan);
                }

                // Row 0 gets one level label and every other row the other, so the label depends
                // only on position, not on any field of the model.
                helper.setText(R.id.tv_unitLevel, "借调");
                if (position == 0) {
                    helper.setText(R.id.tv_unitLevel, "本级");
                }
            }
        };
        rvUnits.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                // Redraws every row so the old checkmark is cleared as the new one is drawn.
                UnitChooseActivity.this.adapter.notifyDataSetChanged();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            //单位选择后登录
            if (selectedIndex == -1) {
                ToastUtil.showShort("请选择单位");
                return;
            }
            // selectedIndex is only ever set from a click position, so here it indexes a shown
            // row.
            LoginModel loginModel = loginModels.get(selectedIndex);
            // The chosen model is saved as JSON under loginModel and also set in HttpConfig before
            // MainActivity opens and this screen closes.
            PreferenceUtils.getInstance().put("loginModel", JSON.toJSONString(loginModel));
            HttpConfig.setLoginModel(loginModel);
            gotoActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void activeAction() {

    }
}

/*
 * Shows the transaction records for one record type, chosen by the recordType extra, in a
 * ViewPager. Types 0 and 1 get a pending list and a finished list, with a bottom two-tab bar kept
 * in step with the pager. Types 2 to 4 get a single add-record page and hide both the search
 * button and the tab bar. The isFinish flag tracks which list is showing and is passed on to the
 * search screen. When a started activity returns OK, a delayed refresh event is posted.
 */
package com.caltario.vaccine.management.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.caltario.baselibrary.base.adapter.viewpager.BaseFragmentPagerAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.ui.stock.AddRecordFragment;
import com.caltario.vaccine.management.ui.stock.StockFinishFragment;
import com.caltario.vaccine.management.ui.stock.StockListFragment;
import com.caltario.vaccine.management.ui.stock.StockListSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据列表
 */
@Route(path = "/Vaccine/TransactionRecordActivity")
public class TransactionRecordActivity extends MyBaseActivity {

    private LinearLayout llBack, llRight;
    private TextView tvRight;
    private RadioGroup rgBottomGroup;
    private RadioButton rbBottomTabLeft, rbBottomTabRight;
    private ViewPager vpView;

    /**
     * Both lists are handed to the pager adapter in setListener; titles always holds two entries,
     * even for the single-page types.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int recordType; //表单类型
    /**
     * True while the finished list or a single-page type is showing; forwarded to the search
     * screen.
     */
    private boolean isFinish = false;

    @Override
    public void initFirst() {
        StatusBarUtils.setLightMode(this);
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras or a missing key the type is 0, the warehouse shipping layout. An
            // unknown type such as 5 hits the default branch, which adds no fragment and sets no
            // title.
            recordType = bundle.getInt("recordType",
                    0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record_list;
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        llRight = findViewById(R.id.ll_right);
        tvRight = findViewById(R.id.tv_right);
        vpView = findViewById(R.id.vp_view);
        rgBottomGroup = findViewById(R.id.rg_bottomGroup);
        LinearLayout llBottomTab = findViewById(R.id.ll_bottomTab);
        rbBottomTabLeft = findViewById(R.id.rb_bottomTabLeft);
        rbBottomTabRight = findViewById(R.id.rb_bottomTabRight);
        // Each fragment receives the activity's full extras.
        switch (recordType) {
            case 0:
                tvTitle.setText("仓管发货");
                fragments.add(StockListFragment.newInstance(getIntent().getExtras()));
                fragments.add(StockFinishFragment.newInstance(getIntent().getExtras()));
                llBottomTab.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvTitle.setText("疫苗入库");
                fragments.add(StockListFragment.newInstance(getIntent().getExtras()));
                fragments.add(StockFinishFragment.newInstance(getIntent().getExtras()));
                llBottomTab.setVisibility(View.VISIBLE);
                break;
            case 2:
                llRight.setVisibility(View.INVISIBLE);
                fragments.add(AddRecordFragment.newInstance(getIntent().getExtras()));
                tvTitle.setText("疫苗转库");
                // Single-page types start with isFinish true because there is no pending tab to
                // switch back to.
                isFinish = true;
                llBottomTab.setVisibility(View.GONE);
                break;
            case 3:
                llRight.setVisibility(View.INVISIBLE);
                fragments.add(AddRecordFragment.newInstance(getIntent().getExtras()));
                tvTitle.setText("疫苗隔离");
                isFinish = true;
                llBottomTab.setVisibility(View.GONE);
                break;
            case 4:
                llRight.setVisibility(View.INVISIBLE);
                fragments.add(AddRecordFragment.newInstance(getIntent().getExtras()));
                tvTitle.setText("扫码盘库");
                isFinish = true;
                llBottomTab.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Tab labels are set for every type, even when the tab bar is hidden.
        titles.add("待完成");
        titles.add("已完成");

        rbBottomTabLeft.setText(titles.get(0));
        rbBottomTabRight.setText(titles.get(1));
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);
        llRight.setOnClickListener(this);
        tvRight.setText("");
        PublicUtils.setDrawableLeft(tvRight, R.drawable.ic_search,false);
        // The adapter takes the fragments list here, so initView must already have filled it.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpView.setAdapter(adapter);
        // Only the left button has a listener: checking it shows page 0, unchecking it shows page
        // 1.
        rbBottomTabLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isFinish = false;
                    vpView.setCurrentItem(0);
                } else {
                    vpView.setCurrentItem(1);
                    isFinish = true;
                }
            }
        });
        // Swiping updates the buttons and isFinish, so the tabs follow the pager as well as drive
        // it.
        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the pending list; any other position counts as finished.
                if (position == 0) {
                    rbBottomTabLeft.setChecked(true);
                    isFinish = false;
                } else {
                    rbBottomTabRight.setChecked(true);
                    isFinish = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an OK from any started activity posts the refresh
        // event.
        if (resultCode == Activity.RESULT_OK) {
            EventConfig.postEvent(new BaseEvent("EventRefreshData", "00", "", null), 200);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_right) {
            Bundle bundle = getIntent().getExtras();
            // isFinish is added only when the activity was started with extras; otherwise the
            // search screen gets a null bundle.
            if (bundle != null) {
                bundle.putBoolean("isFinish", isFinish);
            }
            gotoActivity(StockListSearchActivity.class, bundle);
        }
    }


}

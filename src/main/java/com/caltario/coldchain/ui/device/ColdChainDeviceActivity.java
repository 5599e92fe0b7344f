/*
 * Two-page screen that pairs a ViewPager with two radio buttons, with page 0 holding
 * EquipmentFragment and page 1 StoreMaintenanceFragment. initView sets the title, finds the views
 * and builds the fragment and title lists. setListener then wraps those lists in a pager adapter,
 * so it must run after initView. Selection is kept in step both ways: changing the first radio
 * button moves the pager, and swiping the pager checks the matching button. Both directions hide
 * the soft keyboard first.
 */
package com.caltario.coldchain.ui.device;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.viewpager.BaseFragmentPagerAdapter;
import com.caltario.coldchain.R;
import com.caltario.immunology.common.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ColdChainDeviceActivity extends MyBaseActivity {
    private RadioButton rbTab1;
    private RadioButton rbTab2;
    private ViewPager vpView;
    /**
     * Parallel to titles: entry i of each list is page i, so both lists must keep the same order
     * and length.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_device;
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("疫苗详情");
        vpView=findViewById(R.id.vp_view);
        rbTab1=findViewById(R.id.rb_tab1);
        rbTab2=findViewById(R.id.rb_tab2);

        titles.add("设备维护");
        titles.add("仓库维护");

        fragments.add(EquipmentFragment.newInstance());
        fragments.add(StoreMaintenanceFragment.newInstance());
    }

    @Override
    protected void setListener() {
        BaseFragmentPagerAdapter baseFragmentPagerAdapter=new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        vpView.setAdapter(baseFragmentPagerAdapter);

        // Only rbTab1 is listened to, so page 1 is reached when rbTab1 loses its check rather than
        // when rbTab2 gains one.
        rbTab1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideSoftInput();//隐藏键盘
                if(isChecked){
                    vpView.setCurrentItem(0);
                }else {
                    vpView.setCurrentItem(1);
                }
            }
        });

        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hideSoftInput();//隐藏键盘
                // Any position other than 0 checks rbTab2; with two pages that means page 1.
                if(position==0){
                    rbTab1.setChecked(true);
                }else {
                    rbTab2.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }
}

/*
 * Shows the detail screen for one cold-chain monitoring device, which is handed over as a
 * serializable bean in the launching intent's extras. initFirst reads the bean. getLayoutId turns
 * its readings into the values list and picks one of four layouts by how many readings there are.
 * initView binds the views and fills them from values and the bean. setListener wires the back
 * button and the two chart tabs and sends the first chart request. The server's answer arrives in
 * onEvent on the main thread, where an HTML reply is drawn in the chart WebView and any other
 * non-empty reply shows the empty placeholder.
 */
package com.caltario.coldchain.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.baselibrary.widget.NoScrollGridView;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.FridgeMalfunctionAdapter;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.bean.TempValueBean;
import com.caltario.coldchain.util.DpUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: ColdChainMonitoringInfoActivity
 * @Description: 冷链监测详情
 */
public class ColdChainMonitoringInfoActivity extends MyBaseActivity {
    private TextView tvDeviceName;
    private TextView tvDeviceState;
    private TextView tvTimeOut;
    private TextView tvPowetOut;
    private TextView tvData1Label;
    private TextView tvData1;
    private LinearLayout llChartsTab;
    private TextView tvToday;
    private TextView tvThreeDays;
    private LinearLayout llEquipmentStatus;
    private TextView tvDatetime;
    private View empty;
    private WebView wvCharts;

    /**
     * Readings in display order, rebuilt by getLayoutId. Entry i fills slot i+1 (tv_data1 …
     * tv_data4). Each entry holds a label, the raw value string, a type (1 renders as ℃, anything
     * else as %RH) and a state string.
     */
    List<TempValueBean> values = new ArrayList<>();
    /**
     * Number of reading slots in the chosen layout, from 1 to 4. initOtherView fills slots 2 and
     * up by this count, and setViewData appends a colon to the first label only when it is 1.
     */
    private int viewType;
    /**
     * Indexed by reading count minus one. For example, three non-empty readings select resId[2],
     * the three-slot layout.
     */
    private int[] resId = {R.layout.activity_cold_chain_info, R.layout.activity_cold_chain_info2, R.layout.activity_cold_chain_info3, R.layout.activity_cold_chain_info4};
    private ColdChainMonitoringBean monitoringBean;
    /**
     * Extra key under which the launching intent stores the ColdChainMonitoringBean.
     */
    public static final String MONITORING_ITEM_KEY = "coldChainMonitoringBean";
    private ImageView ivSmart;

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the extras or this key are missing, the bean stays null. setViewData and
            // initData then return early, so the screen keeps its layout defaults and no chart
            // request is sent.
            monitoringBean = (ColdChainMonitoringBean) extras.getSerializable(MONITORING_ITEM_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        // Reads monitoringBean, so initFirst must fill it before the layout is chosen. Also
        // rebuilds values and viewType, which initView, initOtherView and setViewData read
        // afterwards. With no bean or no readings, the one-reading layout and viewType 1 are used;
        // with no bean, setViewData shows nothing.
        int layoutId = R.layout.activity_cold_chain_info;
        values.clear();
        viewType = 1;
        if (monitoringBean != null) {
            // Smart devices always get two temperature slots, even if data1 or data2 is empty;
            // setSpanString then renders the empty value as "--".
            if (monitoringBean.getIfSmart() == 1) {
                values.add(new TempValueBean("上温度", monitoringBean.getData1(), 1, monitoringBean.getData1State()));
                values.add(new TempValueBean("下温度", monitoringBean.getData2(), 1, monitoringBean.getData2State()));
                layoutId = R.layout.activity_cold_chain_info2;
                viewType = 2;
            } else {
                // Non-smart devices keep only non-empty readings, in a fixed order: storage
                // temperature, body temperature, storage humidity, body humidity, with type 2
                // marking humidity. For example, data1 and data3 present gives two entries, the
                // two-slot layout, and storage humidity in slot 2.
                if (!StringUtils.isEmpty(monitoringBean.getData1())) {
                    values.add(new TempValueBean("储存温度", monitoringBean.getData1(), 1, monitoringBean.getData1State()));
                }
                if (!StringUtils.isEmpty(monitoringBean.getData2())) {
                    values.add(new TempValueBean("本体温度", monitoringBean.getData2(), 1, monitoringBean.getData2State()));
                }
                if (!StringUtils.isEmpty(monitoringBean.getData3())) {
                    values.add(new TempValueBean("储存湿度", monitoringBean.getData3(), 2, monitoringBean.getData3State()));
                }
                if (!StringUtils.isEmpty(monitoringBean.getData4())) {
                    values.add(new TempValueBean("本体湿度", monitoringBean.getData4(), 2, monitoringBean.getData4State()));
                }
                if (values.size() > 0) {
                    // values.size() is between 1 and 4 here, so the index always falls inside
                    // resId.
                    layoutId = resId[values.size() - 1];
                    viewType = values.size();
                } else {
                    // With no reading at all, the one-reading layout shows "--" for the storage
                    // temperature.
                    values.add(new TempValueBean("储存温度", monitoringBean.getData1(), 1, monitoringBean.getData1State()));
                }
            }
        }
        return layoutId;
    }

    /**
     * Must run after getLayoutId, because values and viewType decide which slot ids the inflated
     * layout contains. The data2 to data4 ids are only looked up, in initOtherView, when viewType
     * says they exist.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_cold_chain_device_info);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        tvDeviceName = (TextView) findViewById(R.id.tv_deviceName);
        ivSmart = (ImageView) findViewById(R.id.ivSmart);
        tvDeviceState = (TextView) findViewById(R.id.tv_deviceState);
        tvTimeOut = (TextView) findViewById(R.id.tv_timeOut);
        tvPowetOut = (TextView) findViewById(R.id.tv_powetOut);

        tvData1Label = (TextView) findViewById(R.id.tv_data1Label);
        tvData1 = (TextView) findViewById(R.id.tv_data1);
        llChartsTab = (LinearLayout) findViewById(R.id.ll_chartsTab);
        tvToday = (TextView) findViewById(R.id.tv_today);
        tvThreeDays = (TextView) findViewById(R.id.tv_threeDays);
        llEquipmentStatus = (LinearLayout) findViewById(R.id.ll_equipmentStatus);

        // Reads values at indices up to viewType-1, which getLayoutId always filled. With a null
        // bean, viewType is 1, so nothing here touches the empty list.
        initOtherView();

        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        empty = findViewById(R.id.ll_vaccineEmpty);
        wvCharts = (WebView) findViewById(R.id.wv_charts);
        initWebView();
        setViewData();
    }

    /**
     * The chart arrives as an HTML string that needs scripts, so JavaScript is enabled. Wide
     * viewport plus overview mode scale the page to the screen width, and the zoom gesture stays
     * available while the on-screen zoom buttons are hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings chartSettings = wvCharts.getSettings();
        // 缩放操作
        chartSettings.setSupportZoom(true); //支持缩放
        chartSettings.setDisplayZoomControls(false);//隐藏缩放控件
        chartSettings.setLoadWithOverviewMode(true);                    //缩放至屏幕大小
        chartSettings.setUseWideViewPort(true); // 将图片调整到合适的大小
        chartSettings.setDefaultTextEncodingName("utf-8");
        chartSettings.setLoadsImagesAutomatically(true);
        /** 设置支持Javascript */
        chartSettings.setJavaScriptEnabled(true);
        wvCharts.setWebViewClient(new WebViewClient());
    }

    /**
     * The null check must come first: with no bean, values is empty and values.get(0) below would
     * throw.
     */
    private void setViewData() {
        if (monitoringBean == null) {
            return;
        }
        tvDeviceName.setText(monitoringBean.getMonitorName());
        // Smart devices show the smart icon in place of the store-state badge.
        if (monitoringBean.getIfSmart() == 1) {
            tvDeviceState.setVisibility(View.GONE);
            ivSmart.setVisibility(View.VISIBLE);
        } else {
            tvDeviceState.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            // Store states 1 to 4 each set the badge text, colour, background and icon. Any other
            // value leaves drawable null, and the badge is then hidden below.
            switch (monitoringBean.getStoreState()) {
                case 1:
                    tvDeviceState.setText(getString(R.string.text_cold_chain_store_save));
                    tvDeviceState.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_store_save));
                    tvDeviceState.setBackgroundResource(R.drawable.bg_store_save);
                    drawable = getDrawable(R.drawable.ic_chucun);
                    break;
                case 2:
                    tvDeviceState.setText(getString(R.string.text_cold_chain_store_out));
                    tvDeviceState.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_store_out));
                    tvDeviceState.setBackgroundResource(R.drawable.bg_store_out);
                    drawable = getDrawable(R.drawable.ic_chuku);
                    break;
                case 3:
                    tvDeviceState.setText(getString(R.string.text_cold_chain_store_in));
                    tvDeviceState.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_store_in));
                    tvDeviceState.setBackgroundResource(R.drawable.bg_store_in);
                    drawable = getDrawable(R.drawable.ic_ruku);
                    break;
                case 4:
                    tvDeviceState.setText(getString(R.string.text_cold_chain_store_pan));
                    tvDeviceState.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_store_pan));
                    tvDeviceState.setBackgroundResource(R.drawable.bg_store_pan);
                    drawable = getDrawable(R.drawable.ic_panku);
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables draws the drawable with the bounds already set on it, so an
                // 11dp square is given here first.
                drawable.setBounds(0, 0, DpUtil.dip2px(this, 11), DpUtil.dip2px(this, 11));
                tvDeviceState.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvDeviceState.setVisibility(View.GONE);
            }
        }
        // The colon is added only in the one-slot layout.
        tvData1Label.setText(viewType == 1 ? values.get(0).getKey() + ":" : values.get(0).getKey());
        setSpanString(tvData1, values.get(0).getValue(), values.get(0).getType(), values.get(0).getState());
        // Normal texts and icons are set first, then replaced: powetOut 2 switches to the
        // power-abnormal text and icon, and timeOut 1 switches to the connection-timeout ones. Any
        // other values keep the normal display.
        tvPowetOut.setText("供电正常");
        tvTimeOut.setText("连接正常");
        PublicUtils.setDrawableLeft(tvPowetOut, R.drawable.ic_gongdianzhengchang, false);
        PublicUtils.setDrawableLeft(tvTimeOut, R.drawable.ic_shujuzhengchang, false);
        if (monitoringBean.getPowetOut() == 2) {
            tvPowetOut.setText("电源异常");
            PublicUtils.setDrawableLeft(tvPowetOut, R.drawable.ic_dianyuanyichang, false);
        }
        if (monitoringBean.getTimeOut() == 1) {
            tvTimeOut.setText("连接超时");
            PublicUtils.setDrawableLeft(tvTimeOut, R.drawable.ic_lianjiechaoshi, false);
        }
        tvDatetime.setText(String.format("更新时间：%s", monitoringBean.getUpdateTime()));
    }

    /**
     * Fills slots 2 through viewType; viewType 1 does nothing here. Each case repeats the look-ups
     * because each layout holds its own set of slot views.
     */
    private void initOtherView() {
        switch (viewType) {
            case 2:
                TextView tvData2Label = (TextView) findViewById(R.id.tv_data2Label);
                TextView tvData2 = (TextView) findViewById(R.id.tv_data2);
                tvData2Label.setText(values.get(1).getKey());
                setSpanString(tvData2, values.get(1).getValue(), values.get(1).getType(), values.get(1).getState());
                initFridgeState();
                break;
            case 3:
                tvData2Label = (TextView) findViewById(R.id.tv_data2Label);
                tvData2 = (TextView) findViewById(R.id.tv_data2);
                tvData2Label.setText(values.get(1).getKey());
                setSpanString(tvData2, values.get(1).getValue(), values.get(1).getType(), values.get(1).getState());
                TextView tvData3Label = (TextView) findViewById(R.id.tv_data3Label);
                TextView tvData3 = (TextView) findViewById(R.id.tv_data3);
                tvData3Label.setText(values.get(2).getKey());
                setSpanString(tvData3, values.get(2).getValue(), values.get(2).getType(), values.get(2).getState());
                break;
            case 4:
                tvData2Label = (TextView) findViewById(R.id.tv_data2Label);
                tvData2 = (TextView) findViewById(R.id.tv_data2);
                tvData2Label.setText(values.get(1).getKey());
                setSpanString(tvData2, values.get(1).getValue(), values.get(1).getType(), values.get(1).getState());
                tvData3Label = (TextView) findViewById(R.id.tv_data3Label);
                tvData3 = (TextView) findViewById(R.id.tv_data3);
                tvData3Label.setText(values.get(2).getKey());
                setSpanString(tvData3, values.get(2).getValue(), values.get(2).getType(), values.get(2).getState());
                TextView tvData4Label = (TextView) findViewById(R.id.tv_data4Label);
                TextView tvData4 = (TextView) findViewById(R.id.tv_data4);
                tvData4Label.setText(values.get(3).getKey());
                setSpanString(tvData4, values.get(3).getValue(), values.get(3).getType(), values.get(3).getState());
                break;
        }
    }

    /**
     * Only the two-slot layout calls this, and every smart device gets that layout. For smart
     * devices it swaps the equipment status row for a grid whose adapter is built from the bean.
     * llEquipmentStatus is already bound, because initView binds it before calling initOtherView.
     */
    private void initFridgeState() {
        if (monitoringBean.getIfSmart() == 1) {
            NoScrollGridView gvEquipmentStatus = (NoScrollGridView) findViewById(R.id.gv_equipmentStatus);
            llEquipmentStatus.setVisibility(View.GONE);
            gvEquipmentStatus.setVisibility(View.VISIBLE);
            gvEquipmentStatus.setAdapter(FridgeMalfunctionAdapter.initAdapter(this, monitoringBean));
        }
    }

    /**
     * Needs tvToday and tvThreeDays bound by initView. It also sends the first chart request for
     * the "today" tab.
     */
    @Override
    protected void setListener() {

        findViewById(R.id.ll_back).setOnClickListener(this);
        tvToday.setOnClickListener(this);
        tvThreeDays.setOnClickListener(this);

        initData("1");
    }

    /**
     * datatype "1" highlights the today tab and any other value highlights the three-day tab, by
     * swapping the two text colours and the tab background. It then posts monitorCode and datatype
     * to the chart service. The reply comes back as a BaseEvent whose type is the same service
     * path, handled in onEvent.
     */
    private void initData(String datatype) {
        if (monitoringBean == null) {
            return;
        }

        if ("1".equals(datatype)) {
            tvToday.setTextColor(ContextCompat.getColor(this, R.color.keyboard_white));
            tvThreeDays.setTextColor(ContextCompat.getColor(this, R.color.color_coldChainChartsSelect));
            llChartsTab.setBackgroundResource(R.drawable.ic_charts_tab_select_left);
        } else {
            tvToday.setTextColor(ContextCompat.getColor(this, R.color.color_coldChainChartsSelect));
            tvThreeDays.setTextColor(ContextCompat.getColor(this, R.color.keyboard_white));
            llChartsTab.setBackgroundResource(R.drawable.ic_charts_tab_select_right);
        }

        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("monitorCode", monitoringBean.getMonitorCode());
        requestParams.putParam("datatype", datatype);
        HttpConfig.getServerResult("llCombineService/findLlDataInfoServer", requestParams);
    }

    /**
     * Every event goes to super first; only replies from the chart service are handled here. A
     * reply starting with "<" is taken as an HTML chart: the placeholder is hidden and the HTML is
     * loaded with a null base URL. Any other non-empty reply shows the placeholder, and an empty
     * reply changes nothing, so the previous chart stays on screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        if ("llCombineService/findLlDataInfoServer".equals(baseEvent.getmEventType())) {
            LogHelper.e(tag, "onEvent==" + baseEvent.getmMessage());
            if (!StringUtils.isEmpty(baseEvent.getmMessage())) {
                if (baseEvent.getmMessage().startsWith("<")) {
                    empty.setVisibility(View.GONE);
                    wvCharts.loadDataWithBaseURL(null, baseEvent.getmMessage(), "text/html", "utf-8", null);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The tabs send a new request each time they are tapped, "1" for today and "2" for three days;
     * the reply redraws the chart through onEvent.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_today) {
            initData("1");
        } else if (id == R.id.tv_threeDays) {
            initData("2");
        }
    }

    /**
     * All children of the decor view are removed first, which detaches the WebView from the window
     * before destroy() is called. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (wvCharts != null) {
            wvCharts.getSettings().setBuiltInZoomControls(true);
            wvCharts.setVisibility(View.GONE);
            wvCharts.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true because onEvent is declared as an EventBus subscriber and must receive the
     * chart replies.
     */
    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    /**
     * 设置温湿度格式：数值加粗，单位字体14，上标
     */
    private void setSpanString(TextView textView, String data, int type, String state) {
        // An empty value becomes "--". For example, data "4.5" with type 1 gives "4.5℃": indices 0
        // to 3 are bold, and index 3 to 4 (the ℃) is 14dp and superscript. Humidity appends "%RH",
        // so the unit span covers three characters.
        if (StringUtils.isEmpty(data)) {
            data = "--";
        }
        SpannableString spannableString;
        if (type == 1) {
            spannableString = new SpannableString(data + "℃");
        } else {
            spannableString = new SpannableString(data + "%RH");
        }
        // The second argument true makes 14 a dp size rather than a pixel size.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), data.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "--" is never bolded; only a real value is.
        if (!"--".equals(data)) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new SuperscriptSpan(), data.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        // Only state "3" uses the abnormal colour; every other state, including null, gets the
        // normal colour.
        if ("3".equals(state)) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_abnormal));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_normal));
        }
    }
}

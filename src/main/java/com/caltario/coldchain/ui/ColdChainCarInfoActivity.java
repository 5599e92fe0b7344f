/*
 * Shows one monitoring point passed in the launching Intent: its name, up to two temperature
 * readings coloured by their state flags, power and connection status, and update time.
 * monitoringBean is set in initFirst and read by initView and setListener, so initFirst has to run
 * before them. setListener asks the server for transport info by monitorCode. Replies come back as
 * BaseEvent objects on the main thread, keyed by request path. A good transport reply fills
 * driver, phone and route and then chains the data request, whose HTML reply is drawn in the
 * WebView.
 */
package com.caltario.coldchain.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.IntentUtils;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.bean.TransBean;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: ColdChainCarInfoActivity
 */

public class ColdChainCarInfoActivity extends MyBaseActivity {


    /**
     * 传入监测点数据的 Bundle 键
     */
    public static final String MONITORING_ITEM_KEY = "coldChainMonitoringBean";

    /**
     * monitoringBean
     */
    private ColdChainMonitoringBean monitoringBean;

    private TextView tvCarCode;
    private TextView tvDriver;
    private TextView tvDriverTel;
    private TextView tvDeliveryRoute;
    private TextView tvTimeOut;
    private TextView tvPowetOut;
    private TextView tvData1;
    private TextView tvData2;
    private TextView tvDatetime;
    private WebView wvCharts;
    private View empty;


    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // monitoringBean stays null when the activity starts without extras or without this
            // key; setViewData then shows nothing, and initTransInfo and initData send nothing.
            monitoringBean = (ColdChainMonitoringBean) bundle.getSerializable(MONITORING_ITEM_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_car_info;
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_cold_chain_device_info);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        tvCarCode = findViewById(R.id.tv_carno_car);
        tvDriver = findViewById(R.id.tv_driver);
        tvDriverTel = findViewById(R.id.tv_driverTel);
        tvDeliveryRoute = findViewById(R.id.tv_deliveryRoute);
        tvDeliveryRoute = findViewById(R.id.tv_deliveryRoute);
        tvTimeOut = findViewById(R.id.tv_timeOut);
        tvPowetOut = findViewById(R.id.tv_powetOut);
        tvData1 = findViewById(R.id.tv_data1);
        tvData2 = findViewById(R.id.tv_data2);
        tvDatetime = findViewById(R.id.tv_datetime);
        wvCharts = findViewById(R.id.wv_charts);
        empty = findViewById(R.id.ll_vaccineEmpty);


        initWebView();
        setViewData();
    }


    /**
     * Wide viewport plus overview mode fit the returned page to the screen width. Zoom is allowed
     * with no on-screen buttons, and JavaScript is on so scripts inside the loaded HTML can run. A
     * plain WebViewClient keeps link loads inside this view.
     */
    private void initWebView() {
        WebSettings webSettings = wvCharts.getSettings();
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Matches the utf-8 encoding passed to loadDataWithBaseURL in onEvent.
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setJavaScriptEnabled(true);//允许JS脚本

        wvCharts.setWebViewClient(new WebViewClient());
    }

    /**
     * Returns early when no bean was passed. Each reading is shown only when non-empty. A state of
     * exactly "1" gets the normal colour; any other state, null included, gets the abnormal
     * colour. Example: data1 "4.5" with data1State "1" shows "4.5℃" in the normal colour.
     */
    private void setViewData() {
        if (monitoringBean == null) {
            return;
        }
        tvCarCode.setText(monitoringBean.getEquname());
        if (!StringUtils.isEmpty(monitoringBean.getData1())) {
            tvData1.setText(String.format("%s℃", monitoringBean.getData1()));
            if ("1".equals(monitoringBean.getData1State())) {
                tvData1.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_normal));
            } else {
                tvData1.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_abnormal));
            }
            tvData1.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(monitoringBean.getData2())) {
            tvData2.setText(String.format("%s℃", monitoringBean.getData2()));
            if ("1".equals(monitoringBean.getData2State())) {
                tvData2.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_normal));
            } else {
                tvData2.setTextColor(ContextCompat.getColor(this, R.color.color_cold_chain_unit_point_temp_abnormal));
            }
            tvData2.setVisibility(View.VISIBLE);
        }

        // Both indicators start as normal text and icon and are overwritten only for specific
        // codes. powetOut 2 means power abnormal, and timeOut 1 means connection timed out. Any
        // other value, such as powetOut 1 or 0, keeps the normal display.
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
     * Starting the transport request here means it runs once the views and click listeners exist.
     * The data request is not sent here; it is chained from the transport reply in onEvent.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        tvDriverTel.setOnClickListener(this);

        initTransInfo();
    }

    private void initTransInfo() {
        if (monitoringBean == null) {
            return;
        }
        // The server finds the point by monitorCode alone. The reply arrives in onEvent under the
        // same path string.
        RequestParams params = HttpConfig.getRequestParams();
        params.putParam("monitorCode", monitoringBean.getMonitorCode());
        HttpConfig.getServerResult("llCombineService/findLlTransInfoServer", params);
    }

    /**
     * datatype is passed through as given. The only caller in this class uses "1", after transport
     * info arrives.
     */
    private void initData(String datatype) {
        if (monitoringBean == null) {
            return;
        }
        RequestParams params = HttpConfig.getRequestParams();
        params.putParam("monitorCode", monitoringBean.getMonitorCode());
        params.putParam("datatype", datatype);
        HttpConfig.getServerResult("llCombineService/findLlDataInfoServer", params);
    }

    /**
     * The event type equals the request path, which routes each reply to its branch; other types
     * go only to super. For transport, result "00" is parsed into a TransBean. If parsing yields
     * null, nothing is filled and the data request is never sent. Any other result shows the
     * message as a toast.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "llCombineService/findLlTransInfoServer":
                LogHelper.e(tag, "onEvent==" + event.getmMessage());
                if ("00".equals(event.getmResult())) {
                    TransBean transBean = JsonUtil.toBean(event.getmMessage(), TransBean.class);
                    if (transBean != null) {
                        tvDriver.setText(transBean.getTransDriver());
                        tvDriverTel.setText(transBean.getDriverLink());
                        tvDeliveryRoute.setText(transBean.getTransRoute());
                        initData("1");
                    }
                } else {
                    ToastUtil.showShort(event.getmMessage());
                }
                break;
            case "llCombineService/findLlDataInfoServer":
                LogHelper.e(tag, "onEvent==" + event.getmMessage());
                // An empty message leaves both the chart and the empty view as they were. A
                // message starting with "<" is taken as HTML and loaded with no base URL, so only
                // self-contained markup renders. Anything else hides the chart behind the empty
                // view.
                if (!StringUtils.isEmpty(event.getmMessage())) {
                    if (event.getmMessage().startsWith("<")) {
                        empty.setVisibility(View.GONE);
                        wvCharts.loadDataWithBaseURL(null, event.getmMessage(), "text/html", "utf-8", null);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * The two checks are independent ifs, but a view has only one id, so one branch at most fires.
     * The dial number is the trimmed text of tvDriverTel, which holds driverLink only after the
     * transport reply.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        }
        if (id == R.id.tv_driverTel) {
            IntentUtils.getCallIntent(this, tvDriverTel.getText().toString().trim());
        }
    }


    /**
     * All views are removed from the decor view first, so the WebView is detached before destroy
     * is called on it. super.onDestroy runs last, after the WebView cleanup.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        if (wvCharts != null) {
            wvCharts.getSettings().setBuiltInZoomControls(true);
            wvCharts.setVisibility(View.GONE);
            wvCharts.destroy();
        }
        super.onDestroy();
    }
}

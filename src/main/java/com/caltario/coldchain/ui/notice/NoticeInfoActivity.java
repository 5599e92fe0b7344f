/*
 * Shows the details of one warning record passed in through the launching Intent and loads a chart
 * for it. initFirst reads the record, initView binds the views and sets up the WebView, and
 * setListener fills the fields and sends the chart request, so setViewData needs both the record
 * and the views to be set first. The chart response arrives in onEvent: text starting with "<" is
 * rendered as HTML in the WebView, and other non-empty text shows the empty placeholder. The
 * submit button sends the mark-as-handled request, and a "00" result closes the screen.
 */
package com.caltario.coldchain.ui.notice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.WarnRecodeBean;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 冷链预警详情
 */
public class NoticeInfoActivity extends MyBaseActivity {
    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    /**
     * Key for the Serializable WarnRecodeBean extra; ColdChainNoticeListActivity puts the tapped
     * record under it.
     */
    public static final String WARN_RECODE_BEAN_KEY = "warnRecodeBean";

    /**
     * Stays null when the Intent carries no extras; setViewData then leaves every field as laid
     * out and sends no chart request.
     */
    private WarnRecodeBean warnRecodeBean;

    private TextView tvSimple;

    private LinearLayout llMore;

    private TextView tvUnitName;
    private TextView tvWarnType;
    private TextView tvWarnTime;
    private TextView tvWarnContent;
    private TextView tvViewData;

    private WebView wvCharts;
    private View empty;

    private LinearLayout btnKnow;

    @Override
    public void initFirst() {
        super.initFirst();
        // getExtras returns null when the Intent has no extras, hence the check before reading the
        // record.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            warnRecodeBean = (WarnRecodeBean) bundle.getSerializable(WARN_RECODE_BEAN_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_notice_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_cold_chain_notice_detail);
        findViewById(R.id.ll_right).setVisibility(View.GONE);

        tvSimple = findViewById(R.id.tv_simple);
        llMore = findViewById(R.id.ll_more);
        tvUnitName = findViewById(R.id.tv_unitName);
        tvWarnType = findViewById(R.id.tv_warnType);
        tvWarnTime = findViewById(R.id.tv_warnTime);
        tvWarnContent = findViewById(R.id.tv_warnContent);
        tvViewData = findViewById(R.id.tv_viewData);
        wvCharts = findViewById(R.id.wv_charts);
        empty = findViewById(R.id.ll_vaccineEmpty);
        btnKnow = findViewById(R.id.btn_know_notice_info_cold_chain);

        TextView tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setText(R.string.text_cold_chain_deal_btn);

        initWebView();

    }

    /**
     * 初始化WebView
     */
    private void initWebView(){
        // Zoom is allowed without on-screen controls, and the wide viewport with overview mode
        // fits the page width to the view.
        WebSettings webSettings = wvCharts.getSettings();
        // 缩放
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);

        // JavaScript is enabled so that the chart HTML loaded later in onEvent can run its
        // scripts.
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        wvCharts.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);

        // Called once here, after the click listeners are set, so the fields are filled and the
        // chart request is sent a single time per screen creation.
        setViewData();
    }

    /**
     * 设置界面数据
     */
    private void setViewData(){
        if (warnRecodeBean != null){
            // With a record present, the short text is hidden and the full detail block shown;
            // without one the layout's default state remains.
            tvSimple.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);

            tvUnitName.setText(warnRecodeBean.getUnitName());
            // Each known code maps to a string resource, for example "402" shows
            // text_cold_chain_notice_excess_continuous; a code not listed leaves tvWarnType with
            // its layout text.
            switch (warnRecodeBean.getWarnType()){
                case "101":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_powerstop_first));
                    break;
                case "102":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_powerstop_continuous));
                    break;
                case "103":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_powerrestart));
                    break;
                case "301":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_emergency_warning));
                    break;
                case "401":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_excess_first));
                    break;
                case "402":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_excess_continuous));
                    break;
                case "501":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_critical_warning));
                    break;
                case "601":
                    tvWarnType.setText(getString(R.string.text_cold_chain_notice_timeout));
                    break;
            }

            tvWarnTime.setText(warnRecodeBean.getWarnTime());
            tvWarnContent.setText(warnRecodeBean.getWarnContent());

            // A deal state of "2" hides the acknowledge button and the view-data label; any other
            // value keeps both visible.
            if ("2".equals(warnRecodeBean.getDealState())){
                btnKnow.setVisibility(View.GONE);
                tvViewData.setVisibility(View.GONE);
            }

            initData();
        }
    }

    /**
     * 获取图表数据
     */
    private void initData(){
        RequestParams requestParams = HttpConfig.getRequestParams();
        // Asks for chart data of the record's monitor at the record's warning time; the response
        // text is handled in onEvent's findLlDataInfoServer branch.
        requestParams.putParam("monitorCode",warnRecodeBean.getMonitorCode());
        requestParams.putParam("datatype","3");
        requestParams.putParam("datatime",warnRecodeBean.getWarnTime());
        HttpConfig.getServerResult("llCombineService/findLlDataInfoServer", requestParams);
    }

    /**
     * 提交数据
     */
    private void submitData(){
        RequestParams requestParams = HttpConfig.getRequestParams();
        // Marks this record as handled by its guid; onEvent shows the returned message and closes
        // the screen only on "00".
        requestParams.putParam("guid",warnRecodeBean.getGUID());
        HttpConfig.getServerResult("llCombineService/updateWarnRecodeServer", requestParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

        if (event.getmEventType().equals("llCombineService/findLlDataInfoServer")){
            LogHelper.e(tag, "onEvent()==" + event.getmMessage());
            // An empty message changes nothing. Example: a body starting "<html>" hides the
            // placeholder and is rendered, while a plain text body shows the placeholder and
            // leaves the WebView as it was.
            if (!StringUtils.isEmpty(event.getmMessage())) {
                if (event.getmMessage().startsWith("<")) {
                    empty.setVisibility(View.GONE);
                    // With a null base URL the markup is loaded without an origin, so it is
                    // rendered from the given string alone.
                    wvCharts.loadDataWithBaseURL(null, event.getmMessage(), "text/html", "utf-8", null);
                }else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }

        if (event.getmEventType().equals("llCombineService/updateWarnRecodeServer")) {
            // The message is toasted for every update result, success or not; only "00" finishes
            // the screen, so a failure leaves it open for another try.
            ToastUtil.showShort(event.getmMessage());
            if ("00".equals(event.getmResult())){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_submit) {
            // ll_submit is the container whose text initView set to text_cold_chain_deal_btn.
            submitData();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (wvCharts != null) {
            wvCharts.getSettings().setBuiltInZoomControls(true);
            wvCharts.setVisibility(WebView.GONE);
            wvCharts.destroy();
        }
        super.onDestroy();
    }
}

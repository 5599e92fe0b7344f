/*
 * Scans barcodes through the camera capture base class and looks up vaccine details for each valid
 * supervision code. handleDecode rejects text whose length differs from
 * ConstUtils.DRUG_CODE_LENGTH with a blocking dialog. For a valid code it calls getVaccineInfo,
 * which sends the server request. The reply comes back as a "base/findBactInfoServer" event in
 * onEvent, which parses it into beansBean and fills the detail views through setViewData. Each
 * handled reply posts a delayed "EventRefreshScan" event, and onEvent turns that event into
 * restartDecode. Scanning therefore resumes about 2000 ms after each lookup.
 */
package com.caltario.vaccine.management.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.immunology.common.util.SoundPoolUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

/**
 * 功能描述：核对条码页面
 */
public class CheckDrugCodeActivity extends CaptureMipcaActivity {


    private LinearLayout llVaccineInfo;
    private LinearLayout llEmptyView;
    private TextView tvListVaccineStatus;
    private TextView tvListVaccineName;
    private TextView tvBatchNumber;
    private TextView tvPackingAmount;
    private TextView tvSpecification;
    private TextView tvFormulation;
    private TextView tvPackType;
    private TextView tvManufacturer;
    private TextView tvValidityPeriod;
    private TextView tvProductionDate;
    /**
     * Last decoded text; getVaccineInfo sends it as the elecCode parameter.
     */
    private String resultString;
    /**
     * Parsed lookup result; null when the reply message parses to nothing.
     */
    private ElecCodeBean beansBean;
    private TextView tvScanStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_drug_code;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText( "监管码核验");
        viewfinderView.setCustomize(true);
        tvScanStatus = findViewById(R.id.tv_scanStatus);
        llVaccineInfo = findViewById(R.id.ll_vaccineInfo);
        llEmptyView = findViewById(R.id.ll_emptyView);
        tvListVaccineStatus = findViewById(R.id.tv_listVaccineStatus);
        tvListVaccineName = findViewById(R.id.tv_listVaccineName);
        tvBatchNumber = findViewById(R.id.tv_batchNumber);
        tvPackingAmount = findViewById(R.id.tv_packingAmount);
        tvSpecification = findViewById(R.id.tv_specification);
        tvFormulation = findViewById(R.id.tv_formulation);
        tvPackType = findViewById(R.id.tv_packType);
        tvManufacturer = findViewById(R.id.tv_manufacturer);
        tvValidityPeriod = findViewById(R.id.tv_validityPeriod);
        tvProductionDate = findViewById(R.id.tv_productionDate);

        // Start state: details hidden and the empty placeholder shown until a lookup succeeds.
        tvListVaccineStatus.setVisibility(View.VISIBLE);
        llVaccineInfo.setVisibility(View.GONE);
        llEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        resultString = rawResult.getText();
        //监管码应为20位
        if (TextUtils.isEmpty(resultString) || resultString.length() != ConstUtils.DRUG_CODE_LENGTH) {
            //提示音和震动
            SoundPoolUtils.playSound("error");
            // Error feedback vibrates for 400 ms, longer than the 300 ms used for a valid code.
            sendVibrator(400);
            // The dialog cannot be cancelled, so its OK button is the only way this branch resumes
            // decoding.
            showMessage(String.format("%s不是正确的电子监管码", resultString), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartDecode();
                }
            });
            // Returning here means no server lookup is made for a code of the wrong length.
            return;
        }
        //提示音和震动
        SoundPoolUtils.playSound("success");
        sendVibrator(300);
        // 根据监管码获取疫苗信息
        getVaccineInfo();
    }

    /**
     * 显示信息
     *
     * @param message  信息
     * @param listener 按钮监听
     */
    private void showMessage(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setMessage(message);
        mDialog.setCancelable(false);
        mDialog.setPositiveButton("确定", listener);
        // This method never calls show() itself; the builder is passed to PublicUtils.setCenter.
        PublicUtils.setCenter(this, mDialog);
    }

    private void setViewData() {
        if (beansBean == null) {
            // With no parsed result, the views keep their current state and only the 2000 ms scan
            // restart is scheduled.
            EventConfig.postEvent(new BaseEvent("EventRefreshScan", "00", "", null), 2000);
            return;
        }
        llVaccineInfo.setVisibility(View.VISIBLE);
        llEmptyView.setVisibility(View.GONE);
        // getVaccProp() is used directly as an array index, so it must lie within
        // VACCINE_PROPERTY's bounds.
        tvListVaccineStatus.setText(ConstUtils.VACCINE_PROPERTY[beansBean.getVaccProp()]);
        tvListVaccineName.setText(beansBean.getBactName());
        tvBatchNumber.setText(beansBean.getBatnmb());
        tvSpecification.setText(beansBean.getVaccspe());
        tvFormulation.setText(beansBean.getPreForm());
        tvPackType.setText(beansBean.getPackType());
        tvPackingAmount.setText(beansBean.getPackNumStr());
        tvManufacturer.setText(beansBean.getCorp());
        tvValidityPeriod.setText(beansBean.getInd());
        tvProductionDate.setText(beansBean.getProduceDate());
        //两秒后重启扫描
        EventConfig.postEvent(new BaseEvent("EventRefreshScan", "00", "", null), 2000);
    }


    /**
     * 获取疫苗信息
     */
    private void getVaccineInfo() {
        // Hides the previous vaccine's details while the new lookup is pending, so stale data is
        // never shown for the new code, nor the previous code's status.
        llVaccineInfo.setVisibility(View.GONE);
        llEmptyView.setVisibility(View.VISIBLE);
        // Resets the status text and clears its drawables, undoing the not-found icon that
        // onEvent's failure branch may have set.
        tvScanStatus.setText("请扫描电子监管码");
        PublicUtils.setCompoundDrawables(tvScanStatus,0,0,0,0);
        //根据监管码获取接种信息
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("elecCode", resultString);
        // The reply arrives later, as a BaseEvent whose type equals this same path string, and
        // onEvent handles it.
        HttpConfig.getServerResult("base/findBactInfoServer", requestParams);
    }

    private void restartDecode() {
        // The decode handler belongs to the base class and may be null, for example before the
        // camera is ready; the check skips the restart in that case.
        if (null != handler) {
            handler.restartPreviewAndDecode();
        }
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        switch (baseEvent.getmEventType()) {
            case "EventRefreshScan":
                restartDecode();
                break;
            case "base/findBactInfoServer":
                // "00" is the success result. A failure with an empty message changes nothing but
                // still restarts scanning.
                if ("00".equals(baseEvent.getmResult())) {
                    //获取疫苗信息
                    beansBean =  JSON.parseObject(baseEvent.getmMessage(), ElecCodeBean.class);
                    //刷新界面
                    setViewData();
                } else {
                    if (!TextUtils.isEmpty(baseEvent.getmMessage())) {
                        // A non-empty failure message switches the status to "not found" with an
                        // icon and also shows the message as a toast.
                        tvScanStatus.setText(R.string.text_vaccine_not_find_drug_code);
                        PublicUtils.setCompoundDrawables(tvScanStatus,0,0,R.drawable.ic_vaccine_not_find,0);
                        ToastUtil.showShort(baseEvent.getmMessage());
                    }
                    //两秒后重启扫描
                    EventConfig.postEvent(new BaseEvent("EventRefreshScan", "00", "", null), 2000);
                }
                break;
        }
    }

    @Override
    protected boolean getUseEventBus() {
        // Must stay true, or onEvent would receive neither lookup replies nor the scan-restart
        // events.
        return true;
    }
}

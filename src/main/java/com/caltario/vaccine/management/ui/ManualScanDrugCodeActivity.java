/*
 * Scans one electronic supervision code with the camera and looks it up first in local scan
 * history and then on the server. It then lets the user confirm an actual inventory count for the
 * matched vaccine and returns that to the caller. The caller supplies a record type, a record code
 * and a JSON list of vaccine entries. A decode flows through handleDecode (length check) and
 * checkDrugCode (history query, then request). The reply arrives later in onEvent, which passes
 * usable data to handleDrugCode and setView. Most rejections show a dialog whose OK button resumes
 * decoding, and the confirm button builds the result from the fields set along this path.
 */
package com.caltario.vaccine.management.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.baselibrary.widget.RightEditText;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.immunology.common.util.SoundPoolUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.DrugCodeBean;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualScanDrugCodeActivity extends CaptureMipcaActivity {

    /**
     * Extra keys the caller uses for the record code and the JSON-encoded vaccine list read in
     * initFirst.
     */
    public static final String RECORD_CODE_KEY = "recordCode";
    public static final String VACCINES_KEY = "vaccineData";

    private LinearLayout llDrugCodeInfo;
    private LinearLayout llVaccineEmpty;
    private TextView tvVaccineName;
    private TextView tvBatchNumber;
    private TextView tvPackingAmount;
    private RightEditText etActualInventory;

    /**
     * Used twice per scan: as transactionType in the history query and as mIdentifier in the
     * server request.
     */
    private int recordType;
    private String recordCode;
    /**
     * Stays empty when no vaccine list is passed, so every server match then fails and the "not
     * the selected vaccine" dialog is shown.
     */
    private List<ElecCodeBean> codeBeans = new ArrayList<>();
    /**
     * Set before validation so every error dialog can quote the scanned text.
     */
    private String resultString;
    /**
     * Null until a server code matches a vaccine entry; onClick treats null as "nothing scanned
     * yet".
     */
    private DrugCodeBean drugCodeBean;
    /**
     * Index into codeBeans of the matched entry, returned to the caller; -1 until a match.
     */
    private int selectPosition = -1;
    /**
     * Package count from the server; the upper bound for the actual inventory entered.
     */
    private int resultNumber;

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 1 when the caller gives no record type.
            recordType = bundle.getInt("recordType", 1);
            String vaccineList = bundle.getString(VACCINES_KEY);
            recordCode = bundle.getString(RECORD_CODE_KEY);
            if (!TextUtils.isEmpty(vaccineList)) {
                codeBeans = JSON.parseArray(vaccineList, ElecCodeBean.class);
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_scan_drug_code;
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        viewfinderView.setCustomize(true);
        tvTitle.setText("手动扫码");
        LinearLayout llTitle = findViewById(R.id.ll_title);
        llTitle.setGravity(Gravity.CENTER);

        TextView tvBack = findViewById(R.id.tv_back);
        PublicUtils.setDrawableLeft(tvBack, R.drawable.ic_back2, true);
        tvBack.setText(getString(R.string.text_cancel));
        tvBack.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorEdit));

        tvRight.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorEdit));

        llDrugCodeInfo = findViewById(R.id.ll_drugCodeInfo);
        tvVaccineName = findViewById(R.id.tv_vaccineName);
        tvBatchNumber = findViewById(R.id.tv_batchNumber);
        tvPackingAmount = findViewById(R.id.tv_packingAmount);
        etActualInventory = findViewById(R.id.et_actualInventory);

        // Initial state: details panel hidden and empty placeholder shown; setView swaps the two
        // after a match.
        llDrugCodeInfo.setVisibility(View.GONE);

        llVaccineEmpty = findViewById(R.id.ll_vaccineEmpty);
        TextView textView = findViewById(R.id.tv_emptyMessage);
        llVaccineEmpty.setVisibility(View.VISIBLE);
        PublicUtils.setCompoundDrawables(textView, 0, 0, R.drawable.ic_vaccine_empty_code, 0);
        textView.setText(getString(R.string.text_empty_drug_code));

        // ll_right acts as the confirm button; its click is registered in setListener and handled
        // in onClick.
        View right = findViewById(R.id.ll_right);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleDecode(Result result, Bitmap bitmap) {
        inactivityTimer.onActivity();
        resultString = result.getText();
        // an electronic supervision code has exactly 20 characters
        if (TextUtils.isEmpty(resultString) || resultString.length() != ConstUtils.DRUG_CODE_LENGTH) {
            // On a bad code: error sound, vibration and a dialog; decoding resumes only once the
            // dialog is dismissed.
            SoundPoolUtils.playSound("error");
            sendVibrator(400);
            showMessage(String.format("%s不是正确的电子监管码", resultString), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartDecode();
                }
            });
        } else {
            SoundPoolUtils.playSound("success");
            sendVibrator(300);
            // A well-formed code goes on to the duplicate check and server lookup.
            checkDrugCode();
        }
    }

    public void checkDrugCode() {
        boolean exist = false;
        // Single quotes are doubled so a quote inside a value stays inside the SQL literal, e.g.
        // ab'c becomes 'ab''c'; String.valueOf turns a null recordCode into the text "null".
        List<RecordScanHistoryTable> scanHistoryTables = DbManagerFactory.getDBManagerImpl()
                .queryList(RecordScanHistoryTable.class, "transactionCode = '" + String.valueOf(recordCode).replace("'", "''") + "' and transactionType = " + recordType + " and drugCode = '" + resultString.replace("'", "''") + "'");
        // Any history row for this record, type and code means the code was already added.
        if (!EmptyUtils.isListEmpty(scanHistoryTables)) {
            if (scanHistoryTables.size() > 0) {
                exist = true;
            }
        }
        if (!exist) {
            RequestParams params = HttpConfig.getRequestParams();
            params.putParam("elecCode", resultString);
            params.putParam("mIdentifier", recordType);
            // The reply is handled asynchronously in onEvent under this same path as the event
            // type.
            HttpConfig.getServerResult("combine/findElecInfoServer", params);
        }else {
            showMessage(String.format("%s 电子监管码已添加无需扫码", resultString), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartDecode();
                }
            });
        }
    }

    /**
     * When the handler is null the restart is skipped.
     */
    private void restartDecode() {
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    private void showMessage(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Not cancelable, so the user must press OK, which is where callers attach the decode
        // restart.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", okListener);
        PublicUtils.setCenter(this, builder);
    }


    /**
     * Parses the server message as a list of codes. Only the first element's code type is checked,
     * and any type other than 1 is rejected as not a small code. Otherwise it finds the first
     * vaccine entry, in codeBeans order, whose stmCode equals any returned code. Example: entries
     * [A, B] with a returned code equal to B's stmCode gives selectPosition 1.
     */
    private void handleDrugCode(BaseEvent event) {
        List<DrugCodeBean> resultList = JSON.parseArray(event.getmMessage(), DrugCodeBean.class);
        boolean match = false;

        if (!EmptyUtils.isListEmpty(resultList) && resultList.get(0).getCodeType() != 1) {
            showMessage(String.format("%s 电子监管码不是小码", resultString), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartDecode();
                }
            });
            return;
        }

        for (int i = 0; i < codeBeans.size(); i++) {
            ElecCodeBean entity = codeBeans.get(i);
            for (DrugCodeBean drugCodeBean : resultList) {
                if (entity.getStmCode().equals(drugCodeBean.getCode())) {
                    selectPosition = i;
                    this.drugCodeBean = drugCodeBean;
                    match = true;
                    setView();
                    break;
                }
            }
            // The inner break only leaves the code loop; this stops the entry loop too, so the
            // first match wins.
            if (match) {
                break;
            }
        }

        if (!match) {
            showMessage(String.format("%s 电子监管码不是本次选中疫苗", resultString), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartDecode();
                }
            });
        }
    }

    /**
     * Needs drugCodeBean and selectPosition already set by handleDrugCode; prefills the actual
     * inventory with the full package count.
     */
    private void setView() {
        resultNumber = drugCodeBean.getBatcnt();
        tvVaccineName.setText(codeBeans.get(selectPosition).getBactName());
        tvBatchNumber.setText(codeBeans.get(selectPosition).getBatnmb());
        tvPackingAmount.setText(String.valueOf(resultNumber));
        etActualInventory.setText(String.valueOf(resultNumber));
        llDrugCodeInfo.setVisibility(View.VISIBLE);
        llVaccineEmpty.setVisibility(View.GONE);
    }


    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_right).setOnClickListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "combine/findElecInfoServer":
                if ("00".equals(event.getmResult())) {
                    if (TextUtils.isEmpty(event.getmMessage())) {
                        // Clearing the count makes any positive entry exceed it, so confirm is
                        // refused until a new match sets it again. This path uses alert rather
                        // than showMessage, so no decode-restart listener is attached here.
                        resultNumber = 0;
                        alert(getString(R.string.message_prompt), String.format("%s 电子监管码不在码库中", resultString));
                    } else {
                        handleDrugCode(event);
                    }
                } else if (!"00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    showMessage(event.getmMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
                } else {
                    showMessage(String.format("%s 扫码异常", resultString), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_right) {
            try {
                // Checks in order: a match exists, a count is entered, and the count is in range.
                if (drugCodeBean == null) {
                    ToastUtil.showShort("请扫码电子监管码");
                    return;
                }
                if (TextUtils.isEmpty(etActualInventory.getText())) {
                    ToastUtil.showShort("请输入实际库存数量");
                    return;
                }
                // Non-numeric or too-large text throws NumberFormatException; it is caught below
                // and only logged, so the screen stays open.
                int number = Integer.valueOf(etActualInventory.getText().toString());
                // Zero and counts above the package count are refused; with a package count of 10,
                // 10 is accepted while 11 and 0 are rejected.
                if (number > resultNumber || number == 0) {
                    ToastUtil.showShort("实际库存数量需大于0,并且小于盒装数");
                    return;
                }
                // The entered count replaces the server count, and the manual flag is set before
                // the bean is returned with its index and the raw code.
                drugCodeBean.setBatcnt(number);
                drugCodeBean.setIfManualScanCode(1);
                Intent intent = new Intent();
                intent.putExtra("drugCodeBean", drugCodeBean);
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("resultString", resultString);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                LogHelper.d(tag, e.toString());
            }
        }

    }
}

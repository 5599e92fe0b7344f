/*
 * Drives the barcode scan screen that checks vaccine supervision codes against the items of one
 * stock document and records each accepted code in a local scan-history table. A decoded text of
 * the right length is first checked for a duplicate in that table. It is then matched either
 * locally against the items' expected code lists or through the combine/findElecInfoServer
 * request, whose reply comes back through onEvent into handleDrugCode. addDrugCode writes the
 * record, recomputes every item's scanned amount from the table, scrolls to the matched row and
 * posts StartAnimatorEvent so the row's status view pulses before decoding restarts. The fields
 * resultString, selectPosition and recordType carry the current scan between these steps, so each
 * step reads what the one before it set. Submit and save rebuild the request body from the items
 * and their history in checkSubmitData, and a successful submit plays the envelope animation whose
 * end closes the screen with RESULT_OK.
 */
package com.caltario.vaccine.management.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.anim.BezierEvaluator;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.immunology.common.util.SoundPoolUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.VaccineScanCheckAdapter;
import com.caltario.vaccine.management.bean.DrugCodeBean;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.MainTableBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.bean.SubTableBean;
import com.caltario.vaccine.management.bean.SubmitDataBean;
import com.caltario.vaccine.management.event.StartAnimatorEvent;
import com.caltario.vaccine.management.widget.EnvelopeView;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描疫苗监管码
 */
@Route(path = "/Vaccine/ScanDrugCodeActivity")
public class ScanDrugCodeActivity extends CaptureMipcaActivity {
    /**
     * 疫苗信息键值
     */
    public static final String VACCINE_DATA_KEY = "VACCINE_DATA_KEY";
    /**
     * 记录编码键值
     */
    public static final String RECORD_CODE_KEY = "recordCode";
    /**
     * 信封动画控件
     */
    private EnvelopeView evView;
    /**
     * 疫苗监管码集合
     */
    private RecyclerView rvList;
    /**
     * 主表对象
     */
    private MainTableBean mainTableBean;
    /**
     * 子表对象
     */
    private List<SubTableBean> subTableBeans;
    /**
     * 提交数据对象
     */
    private SubmitDataBean submitDataBean;
    /**
     * 库房单据对象
     */
    private StockInBean stockInBean;
    /**
     * 疫苗适配器
     */
    private VaccineScanCheckAdapter drugCodeAdapter;
    /**
     * 监管码数据
     */
    private List<ElecCodeBean> codeBeans = new ArrayList<>();
    /**
     * 激活疫苗数据集
     */
    private List<ElecCodeBean> activeCodeBeans = new ArrayList<>();
    /**
     * 监管码
     */
    private String resultString;
    /**
     * 疫苗数量
     */
    private int resultNumber;
    /**
     * 选中的位置
     */
    private int selectPosition = -1;
    /**
     * 动画位置
     */
    private int animatorPosition = 0;
    /**
     * 记录类型
     */
    private int recordType;
    /**
     * 操作类型  0-提交 1-保存
     */
    private int operatType = 0;
    /**
     * 单据编码
     */
    private String recordCode;
    /**
     * 激活活动疫苗
     */
    private TextView tvActiveVaccine;
    /**
     * 激活疫苗
     */
    private LinearLayout llActiveVaccine;
    /**
     * 选中激活的疫苗编码
     */
    private String activationCode;
    /**
     * 需要激活的疫苗串形
     */
    private String toActivate;
    /**
     * 是否存在手动扫码状态
     */
    private boolean ifHasManualScanCode = false;

    /**
     * Reads the record type and the stock document from the launching intent. recordType falls
     * back to 1 only when extras exist but lack the key; with no extras at all stockInBean stays
     * null, so initData later does nothing.
     */
    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordType = bundle.getInt("recordType", 1);
            stockInBean = (StockInBean) bundle.getSerializable(VACCINE_DATA_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_drug_code;
    }


    @Override
    public void initView() {
        TextView tvEdit = findViewById(R.id.tv_edit);
        super.initView();
        llActiveVaccine = findViewById(R.id.ll_activeVaccine);
        tvActiveVaccine = findViewById(R.id.tv_activeVaccine);
        viewfinderView.setCustomize(true);
        tvTitle.setText("扫描监管码");
        tvRight.setText("手动扫码");
        tvRight.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorEdit));
        tvRight.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.appSpacing), 0);
        tvEdit.setText("");
        evView = findViewById(R.id.ev_view);
        rvList = findViewById(R.id.rv_list);
        // The adapter is given the codeBeans field list, which initData and calculatedAmount later
        // change in place before calling notifyDataSetChanged.
        drugCodeAdapter = new VaccineScanCheckAdapter(codeBeans, recordType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(drugCodeAdapter);
        // Record types at MODULE_IDENTIFICATION[2] and [3] get the manual scan button. Type [0]
        // also gets the tips text and the save button, and onClick only acts on save for that
        // type. Other types leave these views as the layout declares them.
        if (ConstUtils.MODULE_IDENTIFICATION[2] == recordType || ConstUtils.MODULE_IDENTIFICATION[3] == recordType) {
            findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        } else if (ConstUtils.MODULE_IDENTIFICATION[0] == recordType) {
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        llActiveVaccine.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);
        // The envelope animation is started only after a successful submit in onEvent, so its end
        // is where the screen reports RESULT_OK and closes.
        evView.setAnimationEnd(new EnvelopeView.IAnimationEnd() {
            @Override
            public void onAnimationEnd() {
                setResult(RESULT_OK);
                finish();
            }
        });
        drugCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a row needs stockInBean to be non-null, because its sale code is passed
                // on as the record code.
                ElecCodeBean codeBean = codeBeans.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("recordType", recordType);
                bundle.putString("recordCode", stockInBean.getSalCode());
                bundle.putSerializable("vaccineData", codeBean);
                // The returned REQUEST_BASE_CODE result reloads the data in onActivityResult.
                gotoActivity(DrugCodeListActivity.class, bundle, ConstUtils.REQUEST_BASE_CODE);
            }
        });
        // initData runs here, after the adapter and llActiveVaccine exist, since calculatedAmount
        // touches both of them.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a stock document there are no items, and the list stays empty.
        if (stockInBean == null) {
            return;
        }
        // recordCode must be set before calculatedAmount, which filters the history table by it.
        recordCode = stockInBean.getSalCode();
        codeBeans.clear();
        codeBeans.addAll(stockInBean.getBeanList());
        calculatedAmount();
    }

    /**
     * 统计记录的疫苗监管码
     */
    private void calculatedAmount() {
        // Rebuilds every item's scanned amount from the local history table, so the table, not the
        // list, is the source of the counts. The activation row is hidden first and shown again
        // only if some item has a sameCodeType above zero.
        llActiveVaccine.setVisibility(View.GONE);
        activeCodeBeans.clear();
        for (ElecCodeBean elecCodeBean : codeBeans) {
            List<RecordScanHistoryTable> historyTables;
            // Rows match on document code, record type and the item's code. The values are quoted
            // through escapeSql, so a single quote in a code does not end the SQL string.
            String where = "transactionCode = '" + escapeSql(recordCode) +
                    "' and transactionType = " + recordType +
                    " and vaccineCode = '" + escapeSql(elecCodeBean.getStmCode()) + "'";
            // For type [4] the item is matched by its getBactCode value plus its batch number
            // instead of its stm code. Two items that share a code but differ in batch therefore
            // get separate counts.
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
                where = "transactionCode = '" + escapeSql(recordCode) +
                        "' and transactionType = " + recordType +
                        " and vaccineCode = '" +
                        escapeSql(elecCodeBean.getBactCode()) +
                        "' and vaccineBatchNumber = '" + escapeSql(elecCodeBean.getBatnmb()) + "'";
            }
            historyTables =
                    DbManagerFactory.getDBManagerImpl().queryList(RecordScanHistoryTable.class,
                            where);
            // The rows are kept on the item because checkSubmitData turns them back into the codes
            // it submits.
            elecCodeBean.setScanHistoryTables(historyTables);
            // The amount is the sum of drugCodeAmount over the rows. For example, three rows
            // holding 10, 10 and 5 give 25, and no rows give 0.
            int num = 0;
            if (!EmptyUtils.isListEmpty(historyTables)) {
                for (RecordScanHistoryTable table : historyTables) {
                    num += table.getDrugCodeAmount();
                }
            }
            elecCodeBean.setScanAmount(num);
            // Items with sameCodeType 1 or 2 are both listed here, since the picker in onClick
            // sets those values itself.
            if (elecCodeBean.getSameCodeType() > 0) {
                activeCodeBeans.add(elecCodeBean);
            }
        }
        if (!EmptyUtils.isListEmpty(activeCodeBeans)) {
            llActiveVaccine.setVisibility(View.VISIBLE);
        }
        drugCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // The inactivity timer is touched on each decode, so its idle countdown starts over.
        inactivityTimer.onActivity();
        resultString = result.getText();
        // Only texts of exactly DRUG_CODE_LENGTH characters are accepted. Anything else plays the
        // error sound, vibrates and waits in a dialog whose button restarts decoding.
        if (TextUtils.isEmpty(resultString) || resultString.length() != ConstUtils.DRUG_CODE_LENGTH) {
            SoundPoolUtils.playSound("error");
            sendVibrator(400);
            showMessage(String.format("%s不是正确的电子监管码", resultString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
        } else {
            SoundPoolUtils.playSound("success");
            sendVibrator(300);
            checkDrugCode();
        }
    }

    /**
     * 检测电子监管码
     */
    public void checkDrugCode() {
        // A code already saved under this document and type is refused before any matching, so the
        // same code cannot be counted twice.
        if (isHasCode()) {
            showMessage(String.format("%s 电子监管码已添加无需扫码", resultString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
            return;
        }
        // Type [1] is matched offline: the code must appear in some item's cntStmCodes list, and a
        // new DrugCodeBean is built from that item and the matched entry. The first match wins,
        // and vaccineHasRight breaks out of both loops.
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
            boolean vaccineHasRight = false;
            for (int i = 0; i < codeBeans.size(); i++) {
                ElecCodeBean bean = codeBeans.get(i);
                if (EmptyUtils.isListEmpty(bean.getCntStmCodes())) {
                    continue;
                }
                for (DrugCodeBean drugCodeBean : bean.getCntStmCodes()) {
                    if (resultString.equals(drugCodeBean.getElecCode())) {
                        // The copy takes code, batch and name from the item and the packaging
                        // fields from the entry. batcnt is not set here, yet it is what
                        // addDrugCode stores as the amount.
                        DrugCodeBean code = new DrugCodeBean();
                        code.setCode(bean.getStmCode());
                        code.setBatnmb(bean.getBatnmb());
                        code.setMaterialName(bean.getBactName());
                        code.setBigCode(drugCodeBean.getBigCode());
                        code.setMiddleCode(drugCodeBean.getMiddleCode());
                        code.setCodeType(drugCodeBean.getCodeType());
                        code.setIndDate(drugCodeBean.getIndDate());
                        code.setMetCodeAbout(drugCodeBean.getMetCodeAbout());
                        code.setElecCode(drugCodeBean.getElecCode());
                        vaccineHasRight = true;
                        // selectPosition must be set before addDrugCode runs, because addDrugCode
                        // checks limits against that row and scrolls to it.
                        selectPosition = i;
                        addDrugCode(code);
                        break;
                    }
                }
                if (vaccineHasRight) {
                    break;
                }
            }
            // No dialog is shown on a match, because addDrugCode itself ends in a restart or in
            // the row animation.
            if (!vaccineHasRight) {
                showMessage(String.format("%s 电子监管码不是本次选中疫苗", resultString),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartDecode();
                            }
                        });
            }
        } else {
            // Other types ask the server, and the reply is handled in onEvent under the same path
            // string.
            RequestParams requestParams = HttpConfig.getRequestParams();
            requestParams.putParam("elecCode", resultString);
            requestParams.putParam("mIdentifier", recordType);
            // Type [4] also sends the source storage, the login unit and the current activation
            // choice. activationCode and toActivate stay null until an item is picked in the
            // activation picker.
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
                requestParams.putParam("storageCode", stockInBean.getSrcstrCode());
                requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
                requestParams.putParam("activationCode", activationCode);
                requestParams.putParam("toActivate", toActivate);
            }
            HttpConfig.getServerResult("combine/findElecInfoServer", requestParams);
        }
    }

    /**
     * 判断是否有此监管码
     *
     * @return ture:有 false:没有
     */
    private synchronized boolean isHasCode() {
        // The query matches on document code, record type and the exact scanned text, so the same
        // code under another document is not a duplicate.
        String where = "transactionCode = '" + escapeSql(recordCode)
                + "' and transactionType = " + recordType
                + " and drugCode = '" + escapeSql(resultString) + "'";
        List<RecordScanHistoryTable> historyTables = DbManagerFactory.getDBManagerImpl()
                .queryList(RecordScanHistoryTable.class, where);
        return !EmptyUtils.isListEmpty(historyTables) && historyTables.size() > 0;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, as SQL string literals need, so O'Neil becomes O''Neil. A
        // null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 扫码成功 开始动画
     */
    public void scanDrugSuccess(final View view) {
        // Flies a "+ count" label from the viewfinder to the given view and calls
        // addDrugCode(null) when the animation ends. The record saved then has no vaccine code,
        // amount or JSON.
        tvCode.setText(String.format(" + %s", resultNumber));
        tvCode.setTextColor(Color.parseColor("#14AE11"));
        tvCode.setTextSize(getResources().getDimension(R.dimen.size_15));
        tvCode.setVisibility(View.VISIBLE);
        // 按钮的缩小动画，缩小到原来的50%
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvCode, "scaleX", 1.0f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvCode, "scaleY", 1.0f, 0.5f);
        // 透明度渐变，从1到0.5
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvCode, "alpha", 1.0f, 0.5f);
        // 移动动画的起始点
        int[] posViewFinder = new int[2];
        int[] posTarget = new int[2];
        int[] posTextView = new int[2];
        // posTextView holds the viewfinder's screen position. It becomes both the label's start
        // and the base of the control point, while posViewFinder is filled from the label after
        // the label is moved.
        viewfinderView.getLocationOnScreen(posTextView);
        view.getLocationOnScreen(posTarget);
        tvCode.setX(posTextView[0]);
        tvCode.setY(posTextView[1]);
        tvCode.getLocationOnScreen(posViewFinder);
        // The start x centres the label over the viewfinder: left plus right, less the label
        // width, halved. For a viewfinder from 100 to 500 and a label 60 wide, this gives 270.
        PointF startF = new PointF((viewfinderView.getLeft() + viewfinderView.getRight() - tvCode.getWidth()) / 2f,
                posTextView[1]);
        // The end sits at the target's horizontal centre and one target height plus half a label
        // height above the target's top. The half label height uses integer division.
        PointF endF = new PointF(posTarget[0] + view.getWidth() / 2f,
                (posTarget[1] - view.getHeight() - tvCode.getHeight() / 2));
        // 贝塞尔曲线的控制点
        PointF mControlP =
                new PointF((posTextView[0] + viewfinderView.getWidth()) / 2f, (posTextView[1] +
                        viewfinderView.getHeight()) / 2f);
        // The control point averages the viewfinder's screen position with its size and is passed
        // to BezierEvaluator. The evaluator produces the PointF values between startF and endF
        // that the update listener applies to the label.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(mControlP), startF,
                endF);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值
                PointF pointF = (PointF) animation.getAnimatedValue();
                //应用到控键的属性上，这样就能看到效果了
                tvCode.setX(pointF.x);
                tvCode.setY(pointF.y);
            }
        });
        // 缩放、透明度与移动动画同时执行
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY, alpha, animator);
        // 设置持续时长
        animSet.setDuration(1500);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The record is written only once the 1.5 second flight ends.
                addDrugCode(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.start();
    }

    /**
     * 添加疫苗监管码
     */
    public synchronized void addDrugCode(DrugCodeBean code) {
        // The count limits apply only to types other than [4] and [1], and only when a row is
        // selected.
        if (recordType != ConstUtils.MODULE_IDENTIFICATION[4]
                && recordType != ConstUtils.MODULE_IDENTIFICATION[1]
                && selectPosition != -1) {
            ElecCodeBean elecCodeBean = codeBeans.get(selectPosition);
            // An item already over its bactCnt is refused outright. At exactly bactCnt this check
            // passes, and the next check decides.
            if (elecCodeBean.getScanAmount() > elecCodeBean.getBactCnt()) {
                showMessage(String.format("%s%s疫苗已达到扫码数量，无需继续扫码",
                        elecCodeBean.getBactName(),
                        elecCodeBean.getBatnmb()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartDecode();
                            }
                        });
                return;
            } else if (code != null && elecCodeBean.getScanAmount() + code.getBatcnt() > elecCodeBean.getBactCnt()) {
                showMessage(String.format("%s监管码数量将超出%s%s疫苗操作数量，无法添加", resultString,
                        elecCodeBean.getBactName(),
                        elecCodeBean.getBatnmb()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartDecode();
                            }
                        });
                return;
            }
        }
        // The duplicate check repeats here because manual scan results from onActivityResult reach
        // addDrugCode without going through checkDrugCode. A duplicate just restarts decoding,
        // with no message.
        if (isHasCode()) {
            restartDecode();
        } else {
            // Hides the flying label left by scanDrugSuccess.
            tvCode.setVisibility(View.GONE);
            RecordScanHistoryTable historyTable = new RecordScanHistoryTable();
            // 编码
            historyTable.setTransactionCode(recordCode);
            // 业务标识
            historyTable.setTransactionType(recordType);
            // 监管码
            historyTable.setDrugCode(resultString);

            // Without a code, only the document, type, scanned text and guid are stored;
            // drugCodeAmount is left unset.
            if (code != null) {
                // 疫苗编码
                historyTable.setVaccineCode(code.getCode());
                // 疫苗数量
                historyTable.setDrugCodeAmount(code.getBatcnt());
                // 疫苗批号
                historyTable.setVaccineBatchNumber(code.getBatnmb());
                // 监管码信息JSON
                historyTable.setDrugCodeBean(JSON.toJSONString(code));
            }
            // 唯一标识
            historyTable.setGuid(UUID.randomUUID().toString().replace("-", ""));
            // 保存扫码记录
            DbManagerFactory.getDBManagerImpl().saveOrUpdate(historyTable);
            // 更新列表
            calculatedAmount();
            // 需要动画
            if (selectPosition != -1) {
                // 滚动监管码列表到选中位置
                rvList.scrollToPosition(selectPosition);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) rvList.getLayoutManager();
                if (mLayoutManager != null) {
                    // An offset of 0 puts the selected row at the top where the list allows it,
                    // which startAnimator relies on to work out the row's child index.
                    mLayoutManager.scrollToPositionWithOffset(selectPosition, 0);
                    mLayoutManager.setStackFromEnd(false);
                }
                rvList.requestLayout();
                // The row animation runs through StartAnimatorEvent, handled by startAnimator
                // after the requested layout, which tells the selected row's child index.
                EventConfig.postEvent(new StartAnimatorEvent(), 300);
            } else {
                // With no selected row there is nothing to animate, so decoding restarts right
                // away.
                restartDecode();
            }
        }
    }

    /**
     * 重新开始扫描
     */
    private void restartDecode() {
        // With a null handler, nothing is restarted.
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    protected void onStop() {
        // Both @Subscribe methods stop receiving events once the activity is unregistered here.
        super.onStop();
        // 注销监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by addDrugCode. With no threadMode set, this runs on the posting thread and reads
     * rvList's first visible row: with selectPosition 7 and first visible 5, animatorPosition is
     * 2.
     */
    @Subscribe
    public void startAnimator(StartAnimatorEvent event) {
        // After the scroll's layout, the selected row's child index is its position less the
        // first visible one.
        animatorPosition = selectPosition - ((LinearLayoutManager) rvList.getLayoutManager()).findFirstVisibleItemPosition();
        startAddAnimator();
    }

    /**
     * Handles replies for both server paths, where "00" in mResult marks success.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        switch (baseEvent.getmEventType()) {
            case "combine/findElecInfoServer":
                if ("00".equals(baseEvent.getmResult())) {
                    // A success with an empty message means the code is not in the code library.
                    // resultNumber is reset and an alert is shown, and this branch passes no
                    // restart listener.
                    if (TextUtils.isEmpty(baseEvent.getmMessage())) {
                        resultNumber = 0;
                        alert(getString(R.string.message_prompt),
                                String.format("%s 电子监管码不在码库中", resultString));
                    } else {
                        handleDrugCode(baseEvent);
                    }
                } else if (!"00".equals(baseEvent.getmResult()) && !TextUtils.isEmpty(baseEvent.getmMessage())) {
                    showMessage(baseEvent.getmMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
                } else {
                    showMessage(String.format("%s 扫码异常", resultString),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    restartDecode();
                                }
                            });
                }
                break;
            case "combine/submitElecInfoServer":
                // canWait runs first on every submit reply, pairing with the showWait call in
                // submitData.
                canWait();
                if ("00".equals(baseEvent.getmResult())) {
                    // operatType tells which button sent the request. Submit plays the envelope
                    // over a screenshot of the activity and ends the screen, while save only shows
                    // a toast and stays.
                    if (operatType == 0) {
                        evView.setmBackground(PublicUtils.activityShot(this));
                        evView.start();
                    } else {
                        ToastUtil.showShort("保存成功");
                    }
                } else {
                    ToastUtil.showShort(baseEvent.getmMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理监管码
     *
     * @param baseEvent 源
     */
    private void handleDrugCode(BaseEvent baseEvent) {
        // The local codeBeans is the parsed reply and shadows the field, which is reached through
        // ScanDrugCodeActivity.this.codeBeans.
        List<DrugCodeBean> codeBeans = JSON.parseArray(baseEvent.getmMessage(),
                DrugCodeBean.class);
        boolean vaccineHasRight = false;
        boolean liesInTime = true;
        String liesInTimeMessage = "";
        for (int i = 0; i < ScanDrugCodeActivity.this.codeBeans.size(); i++) {
            ElecCodeBean bean = ScanDrugCodeActivity.this.codeBeans.get(i);
            for (DrugCodeBean drugCodeBean : codeBeans) {
                // For type [4], a reply entry fits an item when the item's sameCodeType is not 1,
                // the entry's metCodeAbout contains the item's getBactCode value, and batch
                // numbers are equal ignoring case. After the activation picker runs, only the
                // picked item (2) and items never marked (0) can match.
                if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
                    if (bean.getSameCodeType() != 1
                            && drugCodeBean.getMetCodeAbout().contains(bean.getBactCode())
                            && bean.getBatnmb().toUpperCase().equals(drugCodeBean.getBatnmb().toUpperCase())) {
                        // An expiry that differs from the item's only records a message. The code
                        // is still added below, and the message is shown afterwards.
                        if (! TextUtils.isEmpty(drugCodeBean.getIndDate())
                                && !drugCodeBean.getIndDate().equals(bean.getInd())) {
                            liesInTime = false;
                            liesInTimeMessage =
                                    String.format("%s的库存有效期%s和码%s效期%s不一致，请处理！",
                                            bean.getBactName(), bean.getInd(),
                                            resultString, drugCodeBean.getIndDate());
                        }
                        // The amount is scaled by the item's pack number, so a batcnt of 2 with
                        // packNum 10 is stored as 20.
                        drugCodeBean.setBatcnt(drugCodeBean.getBatcnt() * bean.getPackNum());
                        vaccineHasRight = true;
                        selectPosition = i;
                        // The code is replaced with the item's getBactCode value, so the stored
                        // vaccineCode matches what calculatedAmount queries for type [4].
                        drugCodeBean.setCode(bean.getBactCode());
                        addDrugCode(drugCodeBean);
                        break;
                    }
                } else {
                    // Other types match when the item's stm code equals the entry's code, and the
                    // entry is added as returned.
                    if (bean.getStmCode().equals(drugCodeBean.getCode())) {
                        vaccineHasRight = true;
                        selectPosition = i;
                        addDrugCode(drugCodeBean);
                        break;
                    }
                }
            }
            if (vaccineHasRight) {
                break;
            }
        }
        // The expiry message can only appear after a match, so it and the not-selected message
        // never show together.
        if(!liesInTime) {
            showMessage(liesInTimeMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
        }

        if (!vaccineHasRight) {
            showMessage(String.format("%s 电子监管码不是本次选中疫苗", resultString),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartDecode();
                        }
                    });
        }
    }

    /**
     * 动画
     */
    private void startAddAnimator() {
        // With no child at that index, decoding restarts at once.
        View view = rvList.getChildAt(animatorPosition);
        // rvList.getChildAt counts attached children, not adapter positions, which is why
        // startAnimator subtracts the first visible position.
        if (view != null) {
            View tvCodeCheckStatus = view.findViewById(R.id.tv_drugCodeCheckStatus);
            if (tvCodeCheckStatus != null) {
                // 放大到1.5倍后还原
                final ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvCodeCheckStatus, "scaleX",
                        1.0f, 1.5f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvCodeCheckStatus, "scaleY", 1.0f, 1.5f, 1.0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(scaleX, scaleY);
                // The status view grows to 1.5 times its size and back over 1.5 seconds, and
                // decoding resumes only when this ends.
                animSet.setDuration(1500);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        restartDecode();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            } else {
                // A row without the status view also restarts decoding at once.
                restartDecode();
            }
        } else {
            restartDecode();
        }
    }

    /**
     * 提示
     *
     * @param message  提示文本
     * @param listener 点击事件监听
     */
    private void showMessage(String message,
                             DialogInterface.OnClickListener listener) {
        // The dialog cannot be cancelled by back or outside touches. Its only button runs the
        // given listener, which is how every error path here resumes decoding.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", listener);
        PublicUtils.setCenter(this, builder);
    }

    /**
     * 检测提交数据
     */
    private boolean checkSubmitData() {
        // Validates every item and rebuilds submitDataBean. The first failing item shows a toast
        // and returns false, leaving nothing to send.
        ifHasManualScanCode = false;
        if (subTableBeans == null) {
            subTableBeans = new ArrayList<>();
        }
        subTableBeans.clear();
        for (ElecCodeBean elecCodeBean : codeBeans) {
            // Type [1] passes an item when it is not marked elecChk 1 and has no scans, or when
            // its scan rows number at least its cntStmCodes entries. For example, 3 rows against 4
            // expected codes fail.
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
                if (!((elecCodeBean.getElecChk() != 1 && EmptyUtils.isListEmpty(elecCodeBean.getScanHistoryTables()))
                        || elecCodeBean.getScanHistoryTables().size() >= elecCodeBean.getCntStmCodes().size())) {
                    ToastUtil.showShort(String.format("%s %s扫码件数不匹配", elecCodeBean.getBactName(),
                            elecCodeBean.getBatnmb()));
                    return false;
                }
            } else if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
                // Type [4] allows unscanned items, but a partial scan below stmcnt fails: 0
                // passes, while 30 of 50 fails.
                if (elecCodeBean.getScanAmount() > 0 && elecCodeBean.getScanAmount() < elecCodeBean.getStmcnt()) {
                    ToastUtil.showShort(String.format("%s %s扫码数量不匹配", elecCodeBean.getBactName(),
                            elecCodeBean.getBatnmb()));
                    return false;
                }
            } else if ((elecCodeBean.getElecChk() == 1 || elecCodeBean.getScanAmount() > 0)
                    && elecCodeBean.getScanAmount() != elecCodeBean.getBactCnt() && operatType == 0) {
                ToastUtil.showShort(String.format("%s %s扫码数量不匹配", elecCodeBean.getBactName(),
                        elecCodeBean.getBatnmb()));
                return false;
            }

            SubTableBean subTableBean = new SubTableBean();
            // Each item becomes one sub table row that carries its planned quantity and its
            // scanned amount side by side.
            subTableBean.setStmcntGuid(elecCodeBean.getStmCode());
            subTableBean.setStorage(elecCodeBean.getStorageCode());
            subTableBean.setQty(elecCodeBean.getBactCnt());
            subTableBean.setElecNum(elecCodeBean.getScanAmount());
            subTableBean.setGuid(elecCodeBean.getSubGuid());
            subTableBean.setIndDate(elecCodeBean.getInd());
            if (subTableBean.getEleccodes() == null) {
                subTableBean.setEleccodes(new ArrayList<DrugCodeBean>());
            }
            // Each history row's stored JSON is parsed back into the DrugCodeBean recorded for it.
            for (RecordScanHistoryTable table :
                    elecCodeBean.getScanHistoryTables()) {
                DrugCodeBean bean = JSON.parseObject(table.getDrugCodeBean(), DrugCodeBean.class);
                // Only a save in type [0] looks for codes flagged as manually scanned, and finding
                // one leads onClick to warn before saving.
                if (bean != null && ConstUtils.MODULE_IDENTIFICATION[0] == recordType
                        && operatType == 1 && bean.getIfManualScanCode() == 1) {
                    ifHasManualScanCode = true;
                }
                subTableBean.getEleccodes().add(
                        JSON.parseObject(table.getDrugCodeBean(), DrugCodeBean.class));
            }
            subTableBeans.add(subTableBean);
        }
        if (mainTableBean == null) {
            mainTableBean = new MainTableBean();
        }
        // The main row is copied from the stock document and the login model on each call, so
        // changes to either between calls are picked up.
        mainTableBean.setMainCode(stockInBean.getSalCode());
        mainTableBean.setUnitCode(HttpConfig.getLoginModel().getUnitCode());
        mainTableBean.setConUnitCode(stockInBean.getUnitCode());
        mainTableBean.setInOpt(String.valueOf(stockInBean.getSalMode()));
        mainTableBean.setIntemp(stockInBean.getIntemp());
        mainTableBean.setIntempUrl(stockInBean.getIntempUrl());
        mainTableBean.setPurDate(stockInBean.getSalDate());
        mainTableBean.setRmk(stockInBean.getNote());
        mainTableBean.setSrcStr(stockInBean.getSrcstr());
        mainTableBean.setTarStr(stockInBean.getTarstr());
        if (submitDataBean == null) {
            submitDataBean = new SubmitDataBean();
        }
        submitDataBean.setOperatType(operatType);
        submitDataBean.setMainBean(mainTableBean);
        submitDataBean.setSubBean(subTableBeans);
        submitDataBean.setmIdentifier(recordType);
        submitDataBean.setManCode(HttpConfig.getLoginModel().getEmpCode());
        return true;
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // A wait dialog shows until onEvent handles the reply and calls canWait.
        showWait(getString(R.string.message_prompt),
                getString(R.string.message_submit_data));
        RequestParams requestParams = HttpConfig.getRequestParams();
        // The whole submitDataBean built by checkSubmitData goes as one JSON parameter, so
        // checkSubmitData must succeed first.
        requestParams.putParam("submitBean", JSON.toJSONString(submitDataBean));
        HttpConfig.getServerResult("combine/submitElecInfoServer", requestParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The list screen may change history rows, so the items are reloaded from stockInBean
            // and the counts recomputed.
            case ConstUtils.REQUEST_BASE_CODE:
                // 监管码列表返回
                initData();
                break;
            case ConstUtils.REQUEST_BASE_FINISH_CODE:
                // 手动扫码返回
                if (data != null) {
                    // The manual scan screen returns the row index, the code text and the
                    // DrugCodeBean. These replace the current scan fields, so addDrugCode stores
                    // them as if they had been decoded.
                    selectPosition = data.getIntExtra("selectPosition", -1);
                    resultString = data.getStringExtra("resultString");
                    DrugCodeBean drugCodeBean = (DrugCodeBean) data.getSerializableExtra("drugCodeBean");
                    if (selectPosition != -1 && drugCodeBean != null) {
                        addDrugCode(drugCodeBean);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit sets operatType to 0 before checkSubmitData, because that flag changes which
        // checks apply.
        if (id == R.id.ll_submit) {
            // 提交数据
            operatType = 0;
            if (checkSubmitData()) {
                submitData();
            }
        } else if (id == R.id.ll_activeVaccine) {
            // 激活疫苗
            PublicUtils.showItemPicker(this, getString(R.string.text_vaccine_choose_active),
                    tvActiveVaccine.getText().toString(), activeCodeBeans, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Picking an item shows its name and batch and makes its stm code the
                            // activationCode. It also re-marks the items: every item with
                            // sameCodeType above zero becomes 1, and the picked one becomes 2.
                            tvActiveVaccine.setText(String.format("%s %s",
                                    activeCodeBeans.get(options1).getBactName(),
                                    activeCodeBeans.get(options1).getBatnmb()));
                            activationCode = activeCodeBeans.get(options1).getStmCode();
                            toActivate = "";
                            int position = codeBeans.indexOf(activeCodeBeans.get(options1));
                            // If the picked bean is not found in codeBeans, no item is re-marked
                            // and toActivate stays empty.
                            if (position >= 0) {
                                for (int i = 0; i < codeBeans.size(); i++) {
                                    if (codeBeans.get(i).getSameCodeType() > 0) {
                                        codeBeans.get(i).setSameCodeType(1);
                                        if (position == i) {
                                            codeBeans.get(i).setSameCodeType(2);
                                        } else if (codeBeans.get(i).getBatnmb()
                                                .equals(activeCodeBeans.get(options1).getBatnmb())) {
                                            // Other marked items with the same batch are joined
                                            // into toActivate with commas, and checkDrugCode sends
                                            // that value for type [4].
                                            toActivate = toActivate + codeBeans.get(i).getStmCode() + ",";
                                        }
                                    }
                                }
                            }
                            if (! TextUtils.isEmpty(toActivate)) {
                                // Drops the trailing comma, so A,B, becomes A,B.
                                toActivate = toActivate.substring(0, toActivate.length() - 1);
                            }
                        }
                    });
        } else if (id == R.id.ll_right) {
            // 手动扫码
            Bundle bundle = new Bundle();
            // The manual scan screen receives the items as JSON and answers with
            // REQUEST_BASE_FINISH_CODE, which onActivityResult handles.
            bundle.putString(ScanDrugCodeActivity.RECORD_CODE_KEY, recordCode);
            bundle.putInt("recordType", recordType);
            bundle.putString("vaccineData", JSON.toJSONString(codeBeans));
            gotoActivity(ManualScanDrugCodeActivity.class, bundle, ConstUtils.REQUEST_BASE_FINISH_CODE);
        } else if (id == R.id.ll_save) {
            // 保存
            if (ConstUtils.MODULE_IDENTIFICATION[0] == recordType) {
                // Save exists only for type [0] and sends the request with operatType 1.
                operatType = 1;
                if (checkSubmitData()) {
                    if (ifHasManualScanCode) {
                        // The dialog has a single confirm button, so dismissing it always proceeds
                        // to submitData.
                        showMessage("存在手动扫码功能的监管码，保存后再进入此类监管码将被清空，是否确认保存？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitData();
                                    }
                                });
                    }else {
                        submitData();
                    }
                }

            }
        }
    }
}

/*
 * Shows the header fields of one stock-out record, passed in the arguments under "recordDate",
 * with a button that posts a ToCheckEvent. initFirst reads the record, initView binds the views,
 * and initData fills them; with no record, the views are left as they are. For a finished record
 * (isFinish), the check-vaccine row is hidden.
 */
package com.caltario.vaccine.management.ui.stock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.event.ToCheckEvent;

public class StockOutInfoFragment extends BaseFragment {

    private TextView tvTransactionRecordName, tvTransactionRecordType, tvTransactionCode, tvTransactionUnit, tvTransactionDate, tvVaccineSummary, tvReceiver, tvTel, tvDeliveryMethod, tvCarNumber, tvDriver, tvDeliveryDate, tvCheckVaccine;

    /**
     * The record passed in by the opening screen, or null when the arguments lack it.
     */
    private StockInBean stockInBean;

    private boolean isFinish;

    public static StockOutInfoFragment newInstance(Bundle bundle) {
        StockOutInfoFragment fragment = new StockOutInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFinish = bundle.getBoolean("isFinish", false);
            // The Serializable extra is cast to StockInBean, so any other type under "recordDate"
            // throws ClassCastException.
            stockInBean = (StockInBean) bundle.getSerializable("recordDate");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_out_info;
    }

    @Override
    protected void initView() {
        tvTransactionRecordName = (TextView) findViewById(R.id.tv_transactionRecordName);
        tvTransactionRecordType = (TextView) findViewById(R.id.tv_transactionRecordType);
        tvTransactionCode = (TextView) findViewById(R.id.tv_transactionCode);
        tvTransactionUnit = (TextView) findViewById(R.id.tv_transactionUnit);
        tvTransactionDate = (TextView) findViewById(R.id.tv_transactionDate);
        tvVaccineSummary = (TextView) findViewById(R.id.tv_vaccineSummary);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvDeliveryMethod = (TextView) findViewById(R.id.tv_deliveryMethod);
        tvCarNumber = (TextView) findViewById(R.id.tv_carNumber);
        tvDriver = (TextView) findViewById(R.id.tv_driver);
        tvDeliveryDate = (TextView) findViewById(R.id.tv_deliveryDate);
        tvCheckVaccine = (TextView) findViewById(R.id.tv_checkVaccine);
        // Finished records have no check step, so the whole row that holds the check button is
        // removed from the layout.
        if (isFinish) {
            findViewById(R.id.ll_checkVaccine).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if (stockInBean == null) {
            return;
        }
        tvTransactionRecordName.setText("出库单");
        // salMode is used as an index into SAL_MODE, so it must lie within that array or this
        // throws.
        tvTransactionRecordType.setText(ConstUtils.SAL_MODE[stockInBean.getSalMode()]);
        // Every mode first gets the recede style. Only salMode 0 switches to the conventional
        // style, so for example 0 is shown as conventional and 1 as recede.
        tvTransactionRecordType.setBackgroundResource(R.drawable.bg_vaccine_recede);
        tvTransactionRecordType.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorRecede));
        if (stockInBean.getSalMode() == 0) {
            tvTransactionRecordType.setBackgroundResource(R.drawable.bg_vaccine_conventional);
            tvTransactionRecordType.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorConventional));
        }
        tvTransactionCode.setText(stockInBean.getSalCode());
        tvTransactionUnit.setText(stockInBean.getUnitName());
        tvTransactionDate.setText(stockInBean.getSalDate());
        tvVaccineSummary.setText(stockInBean.getBactName());

        tvReceiver.setText(stockInBean.getRecman());
        tvTel.setText(stockInBean.getReclink());
        // transType is likewise used as an index into TRANS_TYPE and must lie within it.
        tvDeliveryMethod.setText(ConstUtils.TRANS_TYPE[stockInBean.getTransType()]);
        tvCarNumber.setText(stockInBean.getTransCar());
        tvDriver.setText(stockInBean.getTransDriver());
        tvDeliveryDate.setText(stockInBean.getTransDate());

    }

    @Override
    public void setListener() {
        super.setListener();
        tvCheckVaccine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a ToCheckEvent on the event bus. The click does nothing else in this
                // fragment.
                EventConfig.postEvent(new ToCheckEvent());
            }
        });
    }
}

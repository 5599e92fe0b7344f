/*
 * Shows the inherited record list with an add button whose text and list label depend on
 * recordType. Tapping the button opens AddStockInfoActivity for a new record. It reuses the
 * fragment's own arguments for this, with isFinish set false and recordDate removed, so that
 * screen builds an empty record. Events delivered on the main thread go unchanged to the parent's
 * handler.
 */
package com.caltario.vaccine.management.ui.stock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.RecycleViewDivider;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddRecordFragment extends StockFinishFragment implements View.OnClickListener {

    /**
     * Bound in initView and given its listener in setListener, so setListener must run after
     * initView or this is still null.
     */
    private TextView tvAddRecord;

    /**
     * Stores the bundle as the arguments; onClick later edits and forwards this same bundle, and
     * the inherited recordType is read from it.
     */
    public static AddRecordFragment newInstance(Bundle bundle) {
        AddRecordFragment fragment = new AddRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vaccine_add_record;
    }

    @Override
    protected void initView() {
        super.initView();
        tvAddRecord = (TextView) findViewById(R.id.tv_addRecord);
        TextView tvLabel = (TextView) findViewById(R.id.tv_recordLabel);
        // recordType is inherited and read from the arguments. Types 2 and 3 also add an
        // appSpacing-high divider between rows, type 4 only changes the two texts, and any other
        // value keeps the layout's defaults.
        switch (recordType) {
            case 2:
                tvAddRecord.setText(getResources().getString(R.string.text_add_move_stock));
                tvLabel.setText(getResources().getString(R.string.text_move_stock_record));
                rvList.addItemDecoration(new RecycleViewDivider(thisActivity, LinearLayoutManager.VERTICAL,
                        (int) Utils.context.getResources().getDimension(R.dimen.appSpacing),
                        ContextCompat.getColor(Utils.context, R.color.keyboard_transparent)));
                break;
            case 3:
                tvAddRecord.setText(getResources().getString(R.string.text_add_isolation));
                tvLabel.setText(getResources().getString(R.string.text_quarantined_information));
                rvList.addItemDecoration(new RecycleViewDivider(thisActivity, LinearLayoutManager.VERTICAL,
                        (int) Utils.context.getResources().getDimension(R.dimen.appSpacing),
                        ContextCompat.getColor(Utils.context, R.color.keyboard_transparent)));
                break;
            case 4:
                tvAddRecord.setText(getResources().getString(R.string.text_vaccine_scan_code_check));
                tvLabel.setText(getResources().getString(R.string.text_vaccine_stock_check_record));
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tvAddRecord.setOnClickListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        // Adds no handling of its own; the override carries the main-thread @Subscribe annotation
        // and passes every event to the parent.
        super.onEvent(baseEvent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_addRecord) {
            // This is the same Bundle object given to newInstance, so the edits below also change
            // the fragment's own arguments, and the getArguments() call passed on below sees them.
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putBoolean("isFinish", false);
                // Without recordDate, AddStockInfoActivity finds no bean and creates a fresh one
                // with a new salCode, instead of opening the record last viewed.
                bundle.remove("recordDate");//新增不带上刚查看的单据
                gotoActivity(AddStockInfoActivity.class, getArguments(), ConstUtils.REQUEST_BASE_CODE);
            }
        }
    }

    @Override
    protected boolean getUseEventBus() {
        // Opts in to the event bus, which the @Subscribe handler above relies on.
        return true;
    }
}

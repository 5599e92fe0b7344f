/*
 * Lists the stock vaccines held in one storage location, fetched from the server, and lets the
 * user pick some to return to the calling screen. initFirst reads the storage code, name,
 * recordType and any earlier selection, given as JSON, from the intent. initView builds the
 * adapter over the fetched list and the selected list, then sends the request, whose reply reaches
 * onEvent on the main thread and fills the fetched list. Taps add or remove rows from the
 * selection, and setSelectCount keeps the cart label and the confirm button in step with it.
 * Confirm returns the selection as JSON with RESULT_OK.
 */
package com.caltario.vaccine.management.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.VaccineSelectAdapter;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 库存疫苗列表
 */
public class VaccineSelectActivity extends MyBaseActivity {
    /**
     * The selection arrives and is returned under this same key, so a caller can pass the returned
     * string straight back in.
     */
    public static final String SELECT_DATA_KEY = "selectData";
    public static final String STORAGE_CODE_KEY = "storageCode";
    public static final String STORAGE_NAME_KEY = "storageName";
    private String storageCode;
    private String storageName;
    /**
     * Raw JSON of the earlier selection; whether it is empty or "[]" decides if deselecting asks
     * for confirmation.
     */
    private String beanString;
    /**
     * Bundle.getInt returns 0 when the key is absent; the value is sent to the server as
     * mIdentifier.
     */
    private int recordType;
    /**
     * 已选疫苗
     */
    private TextView tvShoppingCart;
    private TextView tvShoppingCartNo;
    private LinearLayout llBack;
    private Button btnSure;
    private VaccineSelectAdapter selectAdapter;
    /**
     * beanList holds the server rows and selectBeanList the chosen ones. The adapter gets both
     * lists in initView, and only onEvent and the tap handler change them.
     */
    private List<ElecCodeBean> beanList = new ArrayList<>();
    private List<ElecCodeBean> selectBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vaccine_select;
    }

    @Override
    protected boolean getUseEventBus() {
        // Must stay true, or onEvent never receives the stock query reply.
        return true;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null or 0 and the selection starts empty.
        if (bundle == null) {
            return;
        }
        storageCode = bundle.getString(STORAGE_CODE_KEY);
        storageName = bundle.getString(STORAGE_NAME_KEY);
        beanString = bundle.getString(SELECT_DATA_KEY);
        recordType = bundle.getInt("recordType");
        if(!TextUtils.isEmpty(beanString)){
            List<ElecCodeBean> list = JSON.parseArray(beanString,ElecCodeBean.class);
            if(EmptyUtils.isListEmpty(list)){
                return;
            }
            selectBeanList.addAll(list);
        }

    }

    @Override
    protected void setListener() {
        // Uses views and the adapter assigned in initView, so that must run first.
        llBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final ElecCodeBean elecCodeBean = beanList.get(position);
                // The result is used as an index into selectBeanList, with -1 meaning the row's
                // stmCode is not selected.
                final int index = selectAdapter.checkSelected(elecCodeBean.getStmCode());
                if(index != -1){
                    // With no earlier selection passed in, removal happens at once; otherwise the
                    // user must confirm, since the prompt warns that the code has to be scanned
                    // again.
                    if(TextUtils.isEmpty(beanString) || "[]".equals(beanString)){
                        selectBeanList.remove(index);
                        selectAdapter.notifyDataSetChanged();
                        setSelectCount();
                        return;
                    }
                    String message = "取消选中疫苗后需要重新扫描电子监管码,是否确认？";
                    showYesNoDialog(getString(R.string.message_prompt), message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the index captured when the row was tapped.
                            selectBeanList.remove(index);
                            selectAdapter.notifyDataSetChanged();
                            setSelectCount();
                        }
                    },null);
                }else{
                    selectBeanList.add(elecCodeBean);
                    selectAdapter.notifyDataSetChanged();
                    setSelectCount();
                }
            }
        });
    }

    @Override
    protected void initView() {
        tvShoppingCart = findViewById(R.id.tv_shoppingCart);
        tvShoppingCartNo = findViewById(R.id.tv_shoppingCart_no);
        llBack = findViewById(R.id.ll_back);
        btnSure = findViewById(R.id.btn_sure);

        TextView tvTitle = findViewById(R.id.tv_title);//标题
        // String.format writes "null" into the title when no storage name was passed.
        tvTitle.setText(String.format("选择疫苗（%s）",storageName));

        LinearLayout llRight = findViewById(R.id.ll_right);

        RecyclerView rv = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter keeps these two list instances, so each later add or remove shows up after
        // notifyDataSetChanged.
        selectAdapter = new VaccineSelectAdapter(beanList,selectBeanList);
        rv.setAdapter(selectAdapter);

        // INVISIBLE hides the right-hand header area but keeps its space in the layout.
        llRight.setVisibility(View.INVISIBLE);
        // The request goes out once the adapter exists to receive rows. setSelectCount then shows
        // the state of any earlier selection.
        initData();
        setSelectCount();
    }

    private void initData(){
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());//机构码
        requestParams.putParam("manCode", HttpConfig.getLoginModel().getEmpCode());//工号
        requestParams.putParam("storageCode", storageCode);//存储柜
        requestParams.putParam("mIdentifier", String.valueOf(recordType));
        // The call is asynchronous; the reply comes back as a BaseEvent whose type is this same
        // path.
        HttpConfig.getServerResult("combine/findJxcStmcntServer", requestParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "combine/findJxcStmcntServer":
                // A "00" result with a message means the message is a JSON array of rows. Another
                // result with a message is shown as a toast, and an empty message is ignored.
                if ("00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    List<ElecCodeBean> list = JSON.parseArray(event.getmMessage(), ElecCodeBean.class);
                    if(EmptyUtils.isListEmpty(list)){
                        return;
                    }
                    // The rows are appended to whatever beanList already holds.
                    beanList.addAll(list);
                    selectAdapter.notifyDataSetChanged();
                } else if (!"00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    ToastUtil.showShort(event.getmMessage());
                }
                break;
        }
    }

    private void setSelectCount(){
        // With no selection, the cart reads "请选择" and confirm is disabled. With, say, two items,
        // the count reads "2" and confirm is enabled.
        if(EmptyUtils.isListEmpty(selectBeanList)){
            tvShoppingCart.setText("请选择");
            PublicUtils.setDrawableLeft(tvShoppingCart,R.drawable.ic_shopping_unselect,false);
            tvShoppingCartNo.setVisibility(View.INVISIBLE);
            btnSure.setEnabled(false);
        }else{
            tvShoppingCart.setText("已选");
            PublicUtils.setDrawableLeft(tvShoppingCart,R.drawable.ic_shopping_select,false);
            tvShoppingCartNo.setText(String.valueOf(selectBeanList.size()));
            tvShoppingCartNo.setVisibility(View.VISIBLE);
            btnSure.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.btn_sure) {
            // Checked again here even though the button is disabled when the list is empty.
            if(EmptyUtils.isListEmpty(selectBeanList)){
                ToastUtil.showShort("请选择库存疫苗");
                return;
            }
            for (ElecCodeBean elecCodeBean : selectBeanList){
                // This changes the selected objects before they are serialized. For example,
                // stmcnt 5 with bactCnt 0 becomes bactCnt 5, while stmcnt 0 leaves bactCnt at 0.
                if(elecCodeBean.getBactCnt() == 0 && elecCodeBean.getStmcnt() > 0){
                    elecCodeBean.setBactCnt(elecCodeBean.getStmcnt());
                }
            }
            Intent intent = new Intent();
            intent.putExtra(SELECT_DATA_KEY, JSON.toJSONString(selectBeanList));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

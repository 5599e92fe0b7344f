/*
 * Shows one stock-in or stock-out document in two tabs and, on submit, hands it to the scan page.
 * initFirst reads the record type, the document bean and the confirmed flag from the launch
 * intent. initView picks the fragment pair by record type, and setListener wires the adapter and
 * the tab sync before starting the detail request. The server reply comes back through onEvent.
 * That handler attaches the item list to the shared StockInBean and, for type
 * MODULE_IDENTIFICATION[0], replaces the local scan cache for this document. It then posts the
 * bean on the event bus, shows the pager and, for unconfirmed documents, shows the submit button.
 */
package com.caltario.vaccine.management.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.viewpager.BaseFragmentPagerAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.PermissionUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.event.CheckDataChangeEvent;
import com.caltario.vaccine.management.event.ToCheckEvent;
import com.caltario.vaccine.management.ui.stock.StockInInfoFragment;
import com.caltario.vaccine.management.ui.stock.StockInVaccineCheckFragment;
import com.caltario.vaccine.management.ui.stock.StockOutInfoFragment;
import com.caltario.vaccine.management.ui.stock.StockOutVaccineCheckFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有进出记录信息Activity
 */
public class TransactionRecordInfoActivity extends MyBaseActivity implements PermissionUtils.PermissionGrant {

	/**
	 * Extra key for the record type; 0 selects the stock-out tabs and 1 the stock-in tabs in
	 * initView.
	 */
	public static final String RECORD_TYPE_KEY          = "recordType";
	public static final String RECORD_DATA_KEY          = "recordDate";
	public static final String RECORD_FINISH_KEY        = "isFinish";    //单据状态，false 未确认 ，true 已确认
	
	public static final String IN_TYPE_KEY = "InType";   //Activity跳转时标识生成的入库单 的类型
	
	private LinearLayout llBack;
	private LinearLayout llSubmit;
	private ViewPager vpView;
	private RadioButton rbTab1;
	private RadioButton rbTab2;
	
	private Bundle bundle;
	private String httpAction;
	private StockInBean stockInBean;
	private int recordType;
	/**
	 * Chooses detailType in the request and keeps the submit button hidden for confirmed
	 * documents.
	 */
	private boolean isFinish;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	/**
	 * When true, back asks for confirmation before closing; this class only reads it.
	 */
	public boolean isDataChange = false;
	
	@Override
	public void initFirst() {
		StatusBarUtils.setLightMode(this);
		super.initFirst();
		PublicUtils.initPhotoError();
		// Results come back through onPermissionGranted, which closes the page for any request
		// code other than CODE_MULTI_PERMISSION.
		PermissionUtils.requestMultiPermissions(this, ConstUtils.PERMISSIONS, this);
		bundle = getIntent().getExtras();
		if(bundle!=null) {
			// A missing extra defaults to 0, so the stock-out tabs are shown.
			recordType = bundle.getInt(RECORD_TYPE_KEY,0);
			stockInBean = (StockInBean)bundle.getSerializable(RECORD_DATA_KEY);
			isFinish = bundle.getBoolean(RECORD_FINISH_KEY,false);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_transaction_record_info;
	}
	
	@Override
	protected void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		vpView =  (ViewPager) findViewById(R.id.vp_view);
		rbTab1 = (RadioButton) findViewById(R.id.rb_tab1);
		rbTab2 = (RadioButton) findViewById(R.id.rb_tab2);
		TextView tvTips = (TextView) findViewById(R.id.tv_tips);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_right);
		llSubmit = (LinearLayout) findViewById(R.id.ll_submit);
		llRight.setVisibility(View.INVISIBLE);
		
		titles.add("单据信息");
		//依据入库类型，出入库类型，单据状态确定显示的tab页，入出状况，是否确认
		httpAction = "combine/findJxcDetailServer";
		if(isFinish)
			llSubmit.setVisibility(View.GONE);
		
		tvTips.setVisibility(View.GONE);
		// Each case adds a second title and a pair of fragments, and both fragments receive the
		// same launch bundle.
		switch (recordType){
			case 0:
				tvTips.setVisibility(View.VISIBLE);
				titles.add("发货疫苗");
				fragments.add(StockOutInfoFragment.newInstance(bundle));
				fragments.add(StockOutVaccineCheckFragment.newInstance(bundle));
				break;
			case 1:
				titles.add("入库疫苗");
				fragments.add(StockInInfoFragment.newInstance(bundle));
				fragments.add(StockInVaccineCheckFragment.newInstance(bundle));
				break;
		}
		rbTab1.setText(titles.get(0));
		rbTab2.setText(titles.get(1));
		
		if(isFinish) {
			titles.add("疫苗信息");
			llSubmit.setVisibility(View.GONE);
		}
		// Submit and pager stay hidden until onEvent gets a successful reply; submit is shown
		// again only for unconfirmed documents.
		llSubmit.setVisibility(View.GONE);
		vpView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void setListener() {
		llBack.setOnClickListener(this);
		llSubmit.setOnClickListener(this);
		
		// The adapter takes the lists that initView filled, so initView has to run before this.
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
				    getSupportFragmentManager(), fragments, titles);
		vpView.setAdapter(adapter);
		// Only tab 1 has a listener: when it loses its check, the pager moves to page 1.
		rbTab1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hideSoftInput();
				if(isChecked)
					vpView.setCurrentItem(0);
				else
					vpView.setCurrentItem(1);
		}});
		vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int position) {
				hideSoftInput();
				if(position==0)
					rbTab1.setChecked(true);
				else
					rbTab2.setChecked(true);
		}});
		// Loading starts only once the listeners and the adapter are in place.
		initData();
	}
	
	private void initData() {
		// The wait dialog is closed by canWait, either in getRecordInfo when the bean is null or
		// in onEvent when the reply arrives.
		showWait(getString(R.string.message_prompt),
				getString(R.string.message_loading_data));
		getRecordInfo();
	}
	
	private void getRecordInfo() {
		if(stockInBean==null) {
			canWait();
			ToastUtil.showShort(R.string.message_page_error);
			return;
		}
		RequestParams params = HttpConfig.getRequestParams();
		// mIdentifier carries the record type, and detailType is "1" for a confirmed document and
		// "0" otherwise.
		params.putParam("mIdentifier",recordType);
		params.putParam("orderCode",stockInBean.getSalCode()); //出入库单号
		params.putParam("mainCode",String.valueOf(HttpConfig.getLoginModel().getEmpCode())); //操作用户编码
		params.putParam("transType", stockInBean.getTransType());
		params.putParam("detailType",isFinish?"1":"0");  //单据状态（0：未确认，1：已确认）
		// The reply arrives later as a BaseEvent whose type equals httpAction, and the
		// combine/findJxcDetailServer case of onEvent handles it.
		HttpConfig.getServerResult(httpAction, params);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void toCheckEvent(ToCheckEvent event) {
		// Switches to the second tab.
		rbTab2.setChecked(true);
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent event) {
		super.onEvent(event);
		switch (event.getmEventType()){
			// Sent by the confirm dialog that back opens when data has changed.
			case "finishActivity":
				finish();
				break;
			case "combine/findJxcDetailServer":
				canWait();
				// Result "00" with a non-empty message is parsed as a JSON array of items; a
				// non-"00" result with a message is shown as a toast; an empty message only closes
				// the wait dialog.
				if("00".equals(event.getmResult())
						&& !TextUtils.isEmpty(event.getmMessage())){
					//出入库明细列表
					List<ElecCodeBean> beansBeanList = JSON.parseArray(
							event.getmMessage(),ElecCodeBean.class);
					if(stockInBean==null)
						stockInBean = new StockInBean();
					stockInBean.setBeanList(beansBeanList);
					
					//需清除数据库里该单据扫码缓存的数据
					if(ConstUtils.MODULE_IDENTIFICATION[0]==recordType){
						// Deleting first stops stale scans for this document from surviving, and
						// the server's overCodeBeans are saved afterwards. Single quotes are
						// doubled so the code stays inside the SQL literal, e.g. A'1 becomes
						// 'A''1'.
						try {
							//先删除该单据的扫码缓存，再保存服务器返回的扫码记录
							String salCode = stockInBean.getSalCode();
							DbManagerFactory.getDBManagerImpl().rawExecSQL(
									"delete " +
											"from RecordScanHistoryTable" +
											" where transactionType = 0 and transactionCode = '"+
											(salCode == null ? null : salCode.replace("'", "''"))+"'");
							// Only items with a non-empty overCodeBeans list are saved.
							for (ElecCodeBean bean : stockInBean.getBeanList()) {
								if(!EmptyUtils.isListEmpty(bean.getOverCodeBeans())) {
									DbManagerFactory.getDBManagerImpl().batchSaveOrUpdate(RecordScanHistoryTable.class,
											                                             bean.getOverCodeBeans());
								}
							}
						}catch (SQLException e) {
							// A failed delete or save is logged and shown as a toast, and flow
							// goes on to post the bean and show the pager.
							LogHelper.e(tag, e.toString());
							ToastUtil.showShort("扫码缓存清除失败");
						}
					}
					EventConfig.postEvent(stockInBean);
					if(!isFinish)
						llSubmit.setVisibility(View.VISIBLE);
					vpView.setVisibility(View.VISIBLE);
				} else if(!"00".equals(event.getmResult())
						&& !TextUtils.isEmpty(event.getmMessage())) {
					ToastUtil.showShort(event.getmMessage());
				}
				break;
		}
	}
	
	/**
	 * 数据检测入库单信息，产品列表等
	 */
	private boolean checkStockInData() {
		// Checks run in order, and the first failure shows a toast and returns false.
		if(stockInBean==null) {
			ToastUtil.showShort(R.string.message_information_not_exist);
			return false;
		}
		if(TextUtils.isEmpty(stockInBean.getSalDate())) {
			ToastUtil.showShort("请输入入库时间");
			return false;
		}
		// Temperature is required only for MODULE_IDENTIFICATION[1] and must parse as a float:
		// "2.5" passes, "abc" fails.
		if(recordType==ConstUtils.MODULE_IDENTIFICATION[1]) {
			if(TextUtils.isEmpty(stockInBean.getIntemp())) {
				ToastUtil.showShort("请输入入库温度");
				return false;
			}else {
				try {
					Float.valueOf(stockInBean.getIntemp());
				}catch (NumberFormatException n) {
					ToastUtil.showShort("请输入正确的入库温度");
					return false;
				}
			}
		}
		// For that same type, each item needs a storage name; an empty or missing list passes.
		if(!EmptyUtils.isListEmpty(stockInBean.getBeanList())) {
			for (ElecCodeBean infoBean : stockInBean.getBeanList()) {
				if(recordType==ConstUtils.MODULE_IDENTIFICATION[1]) {
					if(TextUtils.isEmpty(infoBean.getStorageName())) {
						ToastUtil.showShort(String.format("%s未选择入库仓库",
								infoBean.getBactName()));
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.d(tag,"onActivityResult");
		// REQUEST_BASE_FINISH_CODE is the scan page opened from submit. Its success also closes this
		// page with RESULT_OK. REQUEST_BASE_CODE posts a CheckDataChangeEvent.
		if(resultCode==RESULT_OK) {
			if(requestCode==ConstUtils.REQUEST_BASE_FINISH_CODE) {
				setResult(RESULT_OK);
				finish();
			}else if(requestCode == ConstUtils.REQUEST_BASE_CODE) {
				// Posted with a 200 argument after a REQUEST_BASE_CODE screen returns RESULT_OK.
				EventConfig.postEvent(new CheckDataChangeEvent(),200);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) { //按下的如果是BACK，同时没有重复
			// The hardware back key goes through the ll_back handler, so the unsaved-change prompt
			// applies to it as well.
			llBack.performClick();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		hideSoftInput();
		int id = view.getId();
		if (id == R.id.ll_back) {
				// Confirming sends "finishActivity", which onEvent turns into finish().
				if(isDataChange) {
					showYesNoDialog(
							getString(R.string.message_prompt),
							"单据信息已改变，确定退出吗？",
							new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog,
												int which) {
									EventConfig.sendBaseEvent("finishActivity","","");
								}}, null);
				}else
					finish();
		} else if (id == R.id.ll_submit) {
				if(checkStockInData()) {
					// Reuses the launch extras and adds the bean under VACCINE_DATA_KEY.
					// REQUEST_BASE_FINISH_CODE makes onActivityResult close this page when the
					// scan succeeds.
					Bundle bundle = getIntent().getExtras();
					if(bundle==null)
						bundle = new Bundle();
					bundle.putSerializable("VACCINE_DATA_KEY",stockInBean);
					gotoActivity(ScanDrugCodeActivity.class,bundle,ConstUtils.REQUEST_BASE_FINISH_CODE);
				}
		}
	}
	
	@Override
	protected boolean getUseEventBus() {
		// The event bus has to be on for onEvent and toCheckEvent to receive anything.
		return true;
	}
	
	@Override
	public void onPermissionGranted(int requestCode) {
		// Only CODE_MULTI_PERMISSION keeps the page open.
		if (PermissionUtils.CODE_MULTI_PERMISSION != requestCode) {
			finish();
		}
	}
}

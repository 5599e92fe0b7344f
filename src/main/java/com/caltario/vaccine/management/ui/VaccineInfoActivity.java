/*
 * Shows one ElecCodeBean, passed under VACCINE_STRING_KEY, as read-only vaccine details. Two
 * optional image sections are built by joining the login model's HTTP path to the bean's relative
 * paths pqf and tgd. Tapping either image opens PictureViewerActivity with that same URL under
 * "url". The event bus is off.
 */
package com.caltario.vaccine.management.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.component.imageloader.ImageLoaderFactory;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.ui.PictureViewerActivity;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

/**
 * 疫苗信息Activity
 */
public class VaccineInfoActivity extends MyBaseActivity {

	/**
	 * Extra key for the serialized ElecCodeBean to display.
	 */
	public static final String VACCINE_STRING_KEY          = "vaccineString";
	private TextView tvListVaccineName;
	private TextView tvPackingAmount;
	private TextView tvSpecification;
	private TextView tvFormulation;
	private TextView tvPackType;
	private TextView tvManufacturer;
	private TextView tvValidityPeriod;
	private TextView tvProductionDate;
	private ImageView ivVaccineIssue;
	private ImageView ivVaccineCustomsClearance;
	private LinearLayout llVaccineIssue;
	private LinearLayout llVaccineCustomsClearance;
	
	/**
	 * Stays null when the intent has no extras or no bean, and then setViewData leaves every field
	 * empty.
	 */
	private ElecCodeBean beansBean;
	
	@Override
	public void initFirst() {
		StatusBarUtils.setLightMode(this);
		super.initFirst();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
			beansBean = (ElecCodeBean)bundle.getSerializable(VACCINE_STRING_KEY);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_vaccine_info;
	}
	
	@Override
	protected void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvListVaccineName = (TextView) findViewById(R.id.tv_listVaccineName);
		tvPackingAmount = (TextView) findViewById(R.id.tv_packingAmount);
		TextView tvListVaccineInfo = (TextView) findViewById(R.id.tv_listVaccineInfo);
		tvSpecification = (TextView) findViewById(R.id.tv_specification);
		tvFormulation = (TextView) findViewById(R.id.tv_formulation);
		tvPackType = (TextView) findViewById(R.id.tv_packType);
		tvManufacturer = (TextView) findViewById(R.id.tv_manufacturer);
		tvValidityPeriod = (TextView) findViewById(R.id.tv_validityPeriod);
		tvProductionDate = (TextView) findViewById(R.id.tv_productionDate);
		llVaccineIssue = (LinearLayout) findViewById(R.id.ll_vaccineIssue);
		// The list-style info and status labels from the shared layout are not used on this page.
		tvListVaccineInfo.setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_listVaccineStatus).setVisibility(View.GONE);
		ivVaccineIssue = (ImageView) findViewById(R.id.iv_vaccineIssue);
		llVaccineCustomsClearance = (LinearLayout) findViewById(R.id.ll_vaccineCustomsClearance);
		ivVaccineCustomsClearance = (ImageView) findViewById(R.id.iv_vaccineCustomsClearance);
		
		tvTitle.setText("疫苗详情");
	}
	
	@Override
	protected void setListener() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
		ivVaccineIssue.setOnClickListener(this);
		ivVaccineCustomsClearance.setOnClickListener(this);
		// The fields are filled only after the listeners are attached.
		initData();
	}
	
	private void initData() {
		setViewData();
	}
	
	private void setViewData() {
		// Without a bean the page keeps its empty layout, but the back button still works.
		if(beansBean==null)
			return;
		tvListVaccineName.setText(beansBean.getBactName());
		tvSpecification.setText(beansBean.getVaccspe());
		tvFormulation.setText(beansBean.getPreForm());
		tvPackType.setText(beansBean.getPackType());
		tvPackingAmount.setText(beansBean.getPackNumStr());
		tvManufacturer.setText(beansBean.getCorp());
		tvValidityPeriod.setText(beansBean.getInd());
		tvProductionDate.setText(beansBean.getProduceDate());
		// An empty pqf hides the whole issue-image section, so no blank image is shown.
		if(TextUtils.isEmpty(beansBean.getPqf()))
			llVaccineIssue.setVisibility(View.GONE);
		else {
			llVaccineIssue.setVisibility(View.VISIBLE);
			// Plain concatenation with no separator added: an HTTP path of P/ and a pqf of x.jpg
			// give P/x.jpg.
			String pic = HttpConfig.getLoginModel().getHttpPath()+
					beansBean.getPqf();
			ImageLoaderFactory.getImageLoaderimpl().load(pic,ivVaccineIssue);
		}
		// The customs-clearance image follows the same rule using tgd.
		if(TextUtils.isEmpty(beansBean.getTgd()))
			llVaccineCustomsClearance.setVisibility(View.GONE);
		else {
			llVaccineCustomsClearance.setVisibility(View.VISIBLE);
			String pic = HttpConfig.getLoginModel().getHttpPath()+
					             beansBean.getTgd();
			ImageLoaderFactory.getImageLoaderimpl().
					load(pic,ivVaccineCustomsClearance);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.ll_back) {
			finish();
		}else if(view.getId()==R.id.iv_vaccineIssue) {
			// Uses the same test as setViewData, so a tap does nothing when there is no path to
			// open.
			if(beansBean==null
					||TextUtils.isEmpty(beansBean.getPqf()))
				return;
			Bundle bundle = new Bundle();
			bundle.putString("url",
					HttpConfig.getLoginModel().getHttpPath()+beansBean.getPqf());
			gotoActivity(PictureViewerActivity.class,bundle);
		}else if(view.getId()==R.id.iv_vaccineCustomsClearance) {
			if(beansBean==null
					||TextUtils.isEmpty(beansBean.getTgd()))
				return;
			// The viewer gets the same URL that was loaded into the thumbnail.
			Bundle bundle = new Bundle();
			bundle.putString("url",
					HttpConfig.getLoginModel().getHttpPath()+beansBean.getTgd());
			gotoActivity(PictureViewerActivity.class,bundle);
		}
	}
	
	@Override
	protected boolean getUseEventBus() {
		return false;
	}
}

/*
 * Shows one stock-in document from the StockInBean passed in the arguments. For an unfinished
 * document, the user can edit the temperature, remark and stock-in time, and photograph a voucher.
 * initFirst reads isFinish and the bean, initView hides the photo preview and locks inputs when
 * finished, and initData fills the views from the bean. Edits are written straight back into that
 * same bean and mark the host as changed by casting it to TransactionRecordInfoActivity, so the
 * fragment must be hosted there. A captured photo is compressed and uploaded, and the URL from the
 * resulting "upload" event is stored on the bean and previewed.
 */
package com.caltario.vaccine.management.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.component.imageloader.ImageLoaderFactory;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.DateTimeUtils;
import com.caltario.baselibrary.util.FileUtils;
import com.caltario.baselibrary.util.ImageUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.baselibrary.watcher.DoubleTextWatcher;
import com.caltario.baselibrary.widget.RightEditText;
import com.caltario.immunology.common.bean.UploadBean;
import com.caltario.immunology.common.config.EventConfig;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.ui.PictureViewerActivity;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.event.ToCheckEvent;
import com.caltario.vaccine.management.ui.TransactionRecordInfoActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 入库单据信息页面
 */

public class StockInInfoFragment extends BaseFragment implements View.OnClickListener {

    //温度
    private RightEditText etTemperature;

    //备注
    private RightEditText etRemark;

    //单据名称
    private TextView tvTransactionRecordName;

    //单据类型
    private TextView tvTransactionRecordType;

    //单据编号
    private TextView tvTransactionCode;

    //疫苗摘要
    private TextView tvVaccineSummary;

    //对方单位标签
    private TextView tvTransactionUnitLabel;

    //对方单位名称
    private TextView tvTransactionUnit;

    //单据时间
    private TextView tvTransactionDate;

    //入库时间
    private TextView tvStockInTime;

    //拍照
    private LinearLayout llTakePhoto;

    //核对疫苗
    private TextView tvCheckVaccine;

    //查看图片
    private TextView tvPhoto;

    //凭证布局
    private LinearLayout llPhotoSelect;

    //凭证图片
    private ImageView ivPhotoSelect;

    /**
     * True when the "isFinish" argument marks a completed document, which is then shown read-only.
     * Defaults to false.
     */
    private boolean isFinish;

    //入库信息
    private StockInBean mStockInInfoBean;

    //照片
    private String capturePath;

    /**
     * 获取当前页面的实例
     *
     * @param bundle 页面参数
     * @return 页面实例
     */
    public static StockInInfoFragment newInstance(Bundle bundle) {
        StockInInfoFragment fragment = new StockInInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFinish = bundle.getBoolean("isFinish", false);
            // The bean is null if the key is absent. initData then fills nothing, and the edit
            // listeners skip their writes.
            mStockInInfoBean = (StockInBean) bundle.getSerializable("recordDate");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_in_info;
    }

    @Override
    protected void initView() {
        TextView tvStockInTimeLabel = findViewById(R.id.tv_stockInTimeLabel);
        TextView tvTemperatureLabel = findViewById(R.id.tv_temperatureLabel);
        etRemark = findViewById(R.id.et_remark);
        tvTransactionRecordName = findViewById(R.id.tv_transactionRecordName);
        tvTransactionRecordType = findViewById(R.id.tv_transactionRecordType);
        tvTransactionCode = findViewById(R.id.tv_transactionCode);
        tvVaccineSummary = findViewById(R.id.tv_vaccineSummary);
        tvTransactionUnitLabel = findViewById(R.id.tv_transactionUnitLabel);
        tvTransactionUnit = findViewById(R.id.tv_transactionUnit);
        TextView tvTransactionDateLabel = findViewById(R.id.tv_transactionDateLabel);
        tvTransactionDate = findViewById(R.id.tv_transactionDate);
        tvStockInTime = findViewById(R.id.tv_stockInTime);
        etTemperature = findViewById(R.id.et_temperature);
        llTakePhoto = findViewById(R.id.ll_takePhoto);
        tvCheckVaccine = findViewById(R.id.tv_checkVaccine);
        tvPhoto = findViewById(R.id.tv_photo);
        llPhotoSelect = findViewById(R.id.ll_photoSelect);
        ivPhotoSelect = findViewById(R.id.iv_photoSelect);
        // The voucher preview stays hidden until a voucher URL exists; showPhotoSelect is what
        // makes it visible.
        llPhotoSelect.setVisibility(View.GONE);

        //设置不可编辑
        if (isFinish) {
            tvTransactionDateLabel.setText(getResources().getString(R.string.text_vaccine_stock_in_time));
            llTakePhoto.setVisibility(View.GONE);
            findViewById(R.id.ll_checkVaccine).setVisibility(View.GONE);
            PublicUtils.setDrawableLeft(tvStockInTimeLabel, 0, true);
            PublicUtils.setDrawableLeft(tvTemperatureLabel, 0, true);
            PublicUtils.setDrawableRight(tvStockInTime, 0, true);
            // Inputs are disabled here, and setListener also skips the edit listeners when
            // isFinish is true.
            etTemperature.setEnabled(false);
            etRemark.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        if (mStockInInfoBean == null) {
            return;
        }

        // This default name is replaced below when the document code starts with "FH" or "CK".
        tvTransactionRecordName.setText("入库单");
        PublicUtils.setDrawableLeft(tvTransactionRecordName, R.drawable.ic_in, false);
        // getSalMode is used as an index into SAL_MODE, so it must lie within that array's bounds.
        tvTransactionRecordType.setText(ConstUtils.SAL_MODE[mStockInInfoBean.getSalMode()]);
        tvTransactionCode.setText(mStockInInfoBean.getSalCode());
        tvTransactionUnit.setText(mStockInInfoBean.getUnitName());
        tvTransactionDate.setText(mStockInInfoBean.getSalDate());
        tvVaccineSummary.setText(mStockInInfoBean.getBactName()); //疫苗摘要
        // The code must have at least two characters, because substring(0, 2) throws on a shorter
        // string. Any prefix other than the two listed keeps the default name.
        if (!TextUtils.isEmpty(mStockInInfoBean.getSalCode())){
            //根据单据编号前缀设置单据名称
            switch (mStockInInfoBean.getSalCode().substring(0, 2)) {
                case "FH":
                    tvTransactionRecordName.setText("发货单");
                    break;
                case "CK":
                    tvTransactionRecordName.setText("出库单");
                    break;
            }
        }

        //如果是已经完成的
        if (isFinish) {
            // Finished documents drop the photo reminder and the input hints.
            findViewById(R.id.ll_photoReminder).setVisibility(View.GONE);
            etTemperature.setHint("");
            etRemark.setHint("");
            tvTransactionDate.setText(mStockInInfoBean.getSalDate());

            //是否已经上传过照片
            if (!TextUtils.isEmpty(mStockInInfoBean.getIntempUrl())) {
                // The tag holds the stored relative URL for the "查看" label.
                showPhotoSelect();
                tvPhoto.setText("查看");
                tvPhoto.setTag(mStockInInfoBean.getIntempUrl());
            } else {
                // No stored voucher means the preview stays hidden.
                llPhotoSelect.setVisibility(View.GONE);
            }
        }

        // The recede style is the default. Mode 0 switches to the conventional style, mode 1 keeps
        // recede and only sets the unit label, and other modes keep recede with the label from the
        // layout.
        tvTransactionRecordType.setBackgroundResource(R.drawable.bg_vaccine_recede);
        tvTransactionRecordType.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorRecede));
        switch (mStockInInfoBean.getSalMode()) {
            case 0:
                tvTransactionUnitLabel.setText("发货单位：");
                tvTransactionRecordType.setBackgroundResource(R.drawable.bg_vaccine_conventional);
                tvTransactionRecordType.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorConventional));
                break;
            case 1:
                tvTransactionUnitLabel.setText("退苗单位：");
                break;

        }
        // The stock-in time defaults to the current time; a finished document shows its date.
        tvStockInTime.setText(isFinish ? mStockInInfoBean.getSalDate() : DateTimeUtils.getCurrentDate("yyyy-MM-dd HH:mm"));

        //设置备注信息
        if (!TextUtils.isEmpty(mStockInInfoBean.getNote())) {
            etRemark.setText("查看");
        } else {
            // A finished document without a note shows "无" in a disabled field.
            if (isFinish) {
                etRemark.setText("无");
                etRemark.setEnabled(false);
                PublicUtils.setDrawableRight(etRemark, R.drawable.ic_forward2, true);
            }
        }

        etTemperature.setText(mStockInInfoBean.getIntemp());
        if (!TextUtils.isEmpty(mStockInInfoBean.getNote())) {
            // When a note exists, it replaces the "查看" text set above.
            etRemark.setText(mStockInInfoBean.getNote());
        }
    }

    /**
     * 显示入库凭证
     */
    private void showPhotoSelect() {
        // The bean stores a path relative to the login's HTTP base, and the full address is the
        // base followed by that path.
        String url = HttpConfig.getLoginModel().getHttpPath() + mStockInInfoBean.getIntempUrl();
        llPhotoSelect.setVisibility(View.VISIBLE);
        ImageLoaderFactory.getImageLoaderimpl().load(url, ivPhotoSelect);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The preview and vaccine-check clicks work in both modes; the editing listeners are only
        // attached to unfinished documents.
        llPhotoSelect.setOnClickListener(this);
        tvCheckVaccine.setOnClickListener(this);
        if (!isFinish) {
            llTakePhoto.setOnClickListener(this);
            tvStockInTime.setOnClickListener(this);
            // Each edit is copied into the bean. Only non-empty text marks the host as changed, so
            // clearing the field does not set the flag by itself.
            etTemperature.addTextChangedListener(new DoubleTextWatcher(etTemperature, 7, 2) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (mStockInInfoBean != null) {
                        mStockInInfoBean.setIntemp(s.toString());
                        if (!TextUtils.isEmpty(s.toString())) {
                            setChange();
                        }
                    }
                }
            });
            // The remark mirrors the temperature handling: every edit updates the note, and only
            // non-empty text sets the change flag.
            etRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mStockInInfoBean != null) {
                        mStockInInfoBean.setNote(s.toString());
                        if (!TextUtils.isEmpty(s.toString())) {
                            setChange();
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "upload":
                // Any "upload" event closes the wait dialog opened in uploadPhoto, whatever its
                // result.
                thisActivity.canWait();
                if ("00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    // On success, the returned URL goes into the bean, where saving picks it up,
                    // and into the tag. showPhotoSelect then reloads the preview from it.
                    UploadBean uploadBean = JSON.parseObject(event.getmMessage(), UploadBean.class);
                    //隐藏提示布局
                    findViewById(R.id.ll_photoReminder).setVisibility(View.GONE);
                    tvPhoto.setText("查看");
                    tvPhoto.setTag(uploadBean.getUrl());
                    if (mStockInInfoBean != null) {
                        mStockInInfoBean.setIntempUrl(uploadBean.getUrl());
                    }
                    showPhotoSelect();
                } else if (!"00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    ToastUtil.showShort(event.getmMessage());
                }
                break;
        }
    }

    /**
     * 上传照片
     */
    private void uploadPhoto() {
        // The dialog stays open until the "upload" event arrives or an IOException is caught
        // below.
        thisActivity.showWait(getString(R.string.message_prompt), getString(R.string.message_submit_data));
        File file;
        try {
            //压缩图片并控制图片大小
            Bitmap bitmap = ImageUtils.compressImage(capturePath, 1024, 1024);
            // The compressed copy gets a new name, built from the current milliseconds plus
            // ".jpg", in the cache directory.
            String newPath = System.currentTimeMillis() + ".jpg";
            ImageUtils.saveImageFile(bitmap, ConstUtils.PATH_CACHE, newPath);
            File deleteFile = new File(capturePath);
            //原图删除成功后改用压缩后的文件上传，否则仍上传原图
            if (FileUtils.deleteFile(deleteFile)) {
                // From here on, capturePath points at the compressed copy.
                capturePath = ConstUtils.PATH_CACHE + newPath;
            }
            file = new File(capturePath);
            RequestParams params = HttpConfig.getRequestParams();
            // The file is sent under its own name as the part key, and "type" carries the literal
            // text "null".
            params.putFile(file.getName(), file);
            params.putParam("type", "null");
            // The response comes back later as the "upload" event handled in onEvent.
            HttpConfig.postFileService(params);
        } catch (IOException e) {
            // On failure, the dialog is closed and the error logged; nothing is uploaded.
            thisActivity.canWait();
            LogHelper.e(tag, e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍摄入库凭证返回
        if (requestCode == ConstUtils.REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // The change flag is set before the upload starts, so it stays set even if the upload
            // later fails.
            setChange();
            uploadPhoto();
        }
    }

    /**
     * 设置产生修改
     */
    private void setChange() {
        ((TransactionRecordInfoActivity) thisActivity).isDataChange = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden on every click, before any picker or activity opens.
        hideSoftInput();
        if (id == R.id.tv_stockInTime) {
            // 点击跳转时间选择器
            PublicUtils.showDataTimePicker(thisActivity, tvStockInTime.getText().toString(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked time is formatted as yyyy-MM-dd HH:mm and saved as salDate. For
                    // an unfinished document, salDate therefore ends up holding the stock-in time.
                    tvStockInTime.setText(DateTimeUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                    if (mStockInInfoBean != null) {
                        mStockInInfoBean.setSalDate(tvStockInTime.getText().toString());
                        setChange();
                    }
                }
            });
        } else if (id == R.id.ll_takePhoto) {
            // 点击进行拍照
            capturePath = ConstUtils.PATH_CACHE + System.currentTimeMillis() + ".jpg";
            // capturePath is set before the camera starts so that uploadPhoto can find the shot at
            // that timestamped cache path when onActivityResult fires.
            startActivityForResult(PublicUtils.getImageFromCamera(ConstUtils.PATH_CACHE, capturePath), ConstUtils.REQUEST_CAMERA_CODE);
        } else if (id == R.id.tv_checkVaccine) {
            /*核对疫苗*/
            EventConfig.postEvent(new ToCheckEvent());
        } else if (id == R.id.ll_photoSelect) {
            // The full viewer opens only when a voucher URL exists. It uses the same
            // base-plus-relative address as showPhotoSelect.
            if (mStockInInfoBean != null && !TextUtils.isEmpty(mStockInInfoBean.getIntempUrl())) {
                Bundle b = new Bundle();
                String url = HttpConfig.getLoginModel().getHttpPath() + mStockInInfoBean.getIntempUrl();
                b.putString("url", url);
                gotoActivity(PictureViewerActivity.class, b);
            }
        }
    }

    @Override
    protected boolean getUseEventBus() {
        // Requests event delivery so that onEvent receives upload responses.
        return true;
    }
}

/*
 * Full-screen image viewer: initFirst takes an image URL from the intent extras, initView binds
 * the title bar, photo view and progress bar, and setListener loads the URL into the photo view
 * through the shared image loader, hiding the progress bar once loading ends either way.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltario.baselibrary.component.imageloader.IImageLoaderCallBack;
import com.caltario.baselibrary.component.imageloader.ImageLoaderFactory;
import com.caltario.baselibrary.component.photoview.PhotoView;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;

public class PictureViewerActivity extends MyBaseActivity {
    public static final String URL_KEY = "url";
    private LinearLayout llBack;
    private TextView tvTitle;
    private PhotoView pvPhoto;
    private String url;
    private ProgressBar pbProgress;

    @Override
    public void initFirst() {
        // Light status bar mode is applied before the base class setup runs.
        StatusBarUtils.setLightMode(this);
        super.initFirst();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(URL_KEY);
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_viewer;
    }

    @Override
    protected void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pvPhoto = (PhotoView) findViewById(R.id.pv_photo);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        // INVISIBLE rather than GONE, so the hidden right-hand slot still takes its space in the
        // title bar.
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);
        tvTitle.setText("图片浏览");
        // With no URL the loader is never called and the progress bar is left as the layout shows
        // it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Success and failure both hide the progress bar, so a failed load ends without the
        // spinner.
        ImageLoaderFactory.getImageLoaderimpl().load(url, pvPhoto, new IImageLoaderCallBack() {
            @Override
            public void onComplete() {
                pbProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onException() {
                pbProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back area is handled; other clicks routed here do nothing.
        if (id == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void activeAction() {

    }
}

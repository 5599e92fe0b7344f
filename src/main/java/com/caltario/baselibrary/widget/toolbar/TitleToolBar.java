/*
 * Custom Toolbar that inflates its own layout of left text, a title container, a progress bar,
 * title text and right text, then implements IToolBar by writing straight to those child views.
 * Construction inflates and looks up the views first, then attaches click listeners to the left
 * and right texts. Those listeners forward taps to an IViewClick callback that can be registered
 * at any later time through setViewClick. Each IToolBar call touches only the found views, so the
 * constructor must have finished before any of them is used.
 */
package com.caltario.baselibrary.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltario.baselibrary.R;

/**
 * 统一全局标题样式
 */
public class TitleToolBar extends Toolbar implements IToolBar {

    /**
     * Found once in initView and reused by every setter; each is null if the inflated layout lacks
     * its id.
     */
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    
    private LinearLayout llTitle;
    /**
     * Hiding uses GONE, so the bar gives up its layout space instead of leaving a blank gap.
     */
    private ProgressBar pbProgress;

    public TitleToolBar(Context context) {
        this(context, null);
    }

    /**
     * Inflation and click wiring happen in this constructor, the one used when the bar is declared
     * in XML, which the one made in code calls.
     */
    public TitleToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // initView must run first, because setClick attaches listeners to tvLeft and tvRight,
        // which stay null until the layout is inflated and searched.
        initView();
        setClick();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Passing this as the root attaches the inflated views as children of the toolbar itself.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, this);
        tvLeft = (TextView) findViewById(R.id.tv_toolbar_left);
        llTitle = (LinearLayout) findViewById(R.id.ll_toolbar_title);
        pbProgress = (ProgressBar) findViewById(R.id.pb_toolbar_progress);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvRight = (TextView) findViewById(R.id.tv_toolbar_right);
    }

    private void setClick() {
        // The listener reads viewClick at tap time, so a callback set after construction still
        // takes effect, and taps made while none is set do nothing.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick != null) {
                    viewClick.onLeftViewClick();
                }
            }
        });

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick != null) {
                    viewClick.onRightViewClick();
                }
            }
        });
    }

    /**
     * Null until setViewClick is called; setting it back to null turns forwarding off again.
     */
    private IViewClick viewClick;
    public interface IViewClick {
        void onLeftViewClick();
        void onRightViewClick();
    }

    @Override
    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void setTextColor(@ColorRes int colorRes) {
        // The resource id is resolved to a color through ContextCompat, and the same color goes to
        // the left, right and title text.
        tvLeft.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    @Override
    public void setLeftDrawable(@DrawableRes int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first, here
        // to its minimum size. The other three slots are passed null, which clears any drawable
        // there. If the lookup gives null, the old image stays.
        Drawable drawableTop = ContextCompat.getDrawable(getContext(), resId);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawableTop, null, null, null);
        }
    }

    @Override
    public void setLeftDrawable(@DrawableRes int resId, int width, int height) {
        Drawable drawableTop = ContextCompat.getDrawable(getContext(), resId);
        if (drawableTop != null) {
            // Width and height become raw pixel bounds, e.g. 48 and 48 draw a 48 by 48 pixel image
            // before the text.
            drawableTop.setBounds(0, 0, width, height);
            tvLeft.setCompoundDrawables(drawableTop, null, null, null);
        }
    }

    @Override
    public void setRightText(String text) {
        tvRight.setText(text);
    }

    @Override
    public void setRightDrawable(@DrawableRes int resId) {
        Drawable drawableTop = ContextCompat.getDrawable(getContext(), resId);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            // Sized like the left variant, but the drawable goes in the right slot after the text;
            // the left, top and bottom slots are cleared.
            tvRight.setCompoundDrawables(null, null, drawableTop, null);
        }
    }

    @Override
    public void setRightDrawable(@DrawableRes int resId, int width, int height) {
        Drawable drawableTop = ContextCompat.getDrawable(getContext(), resId);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, width, height);
            tvRight.setCompoundDrawables(null, null, drawableTop, null);
        }
    }

    @Override
    public void showTitleProgress() {
        pbProgress.setVisibility(VISIBLE);
    }

    @Override
    public void hideTitleProgress() {
        pbProgress.setVisibility(GONE);
    }

    @Override
    public void setTitleGravity(int gravity) {
        // Gravity controls how llTitle places its children, e.g. Gravity.CENTER centres the
        // container's content.
        llTitle.setGravity(gravity);
    }

    public void setViewClick(IViewClick viewClick) {
        this.viewClick = viewClick;
    }


    @Override
    public void setLeftVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE and changes only the left text view, together with
        // any image on it.
        tvLeft.setVisibility(visibility);
    }

    @Override
    public void setRightVisibility(int visibility) {
        tvRight.setVisibility(visibility);
    }
}

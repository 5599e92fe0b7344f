/*
 * Static UI helpers shared across screens. They set compound drawables on TextViews, show wheel
 * pickers for a date-time or a list item, build a camera capture intent, take an activity
 * screenshot, tint progress bars, reset the StrictMode VM policy, set an adapter's empty view,
 * widen and centre a dialog, and run a plus/minus quantity dialog. Drawables and dimensions come
 * from the application context in Utils.context, while pickers and dialogs are built on the
 * caller's context. The quantity dialog reports back through OnResultListener, returning the
 * caller's position unchanged along with the chosen count.
 */
package com.caltario.immunology.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.util.DateTimeUtils;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.R;
import com.contrarywind.interfaces.IPickerViewData;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class PublicUtils {

    /**
     * Log tag used when building the camera intent fails.
     */
    public static final String TAG = "PublicUtils";

    /**
     * 设置输入框前图标
     */
    public static void setDrawableLeft(TextView view, @DrawableRes int id, boolean isClear) {
        // Clearing removes the drawables on all four sides, not only the left one.
        if (isClear) {
            view.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawableLeft = ContextCompat.getDrawable(Utils.context, id);
            if (drawableLeft != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so it is first
                // sized to its minimum width and height.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                view.setCompoundDrawables(drawableLeft, null, null, null);
            }
        }
    }

    /**
     * 设置输入框后图标
     */
    public static void setDrawableRight(TextView view, @DrawableRes int id, boolean isClear) {
        // As in setDrawableLeft, clearing removes all four drawables, and a null drawable leaves
        // the current ones in place.
        if (isClear) {
            view.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawableRight = ContextCompat.getDrawable(Utils.context, id);
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawableRight, null);
            }
        }
    }

    /**
     * 设置TextView四角icon
     */
    public static void setCompoundDrawables(TextView view, @DrawableRes int left, @DrawableRes int right, @DrawableRes int top, @DrawableRes int bottom) {
        // A resource id of 0 means no drawable on that side. The call replaces all four sides at
        // once.
        Drawable drawableLeft = left == 0 ? null : ContextCompat.getDrawable(Utils.context, left);
        Drawable drawableRight = right == 0 ? null : ContextCompat.getDrawable(Utils.context, right);
        Drawable drawableTop = top == 0 ? null : ContextCompat.getDrawable(Utils.context, top);
        Drawable drawableBottom = bottom == 0 ? null : ContextCompat.getDrawable(Utils.context, bottom);
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
        }
        // Argument order here is left, top, right, bottom, which differs from this method's
        // parameter order of left, right, top, bottom.
        view.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 日期选择器(时间)
     */
    public static void showDataTimePicker(Context context, String date, OnTimeSelectListener timeSelectListener) {
        // Starts at the current time when no date is given. Otherwise the string is parsed with
        // YEAR_MONTH_DAY_TIME, and the parsed result is passed straight to setTime.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            calendar.setTime(DateTimeUtils.stringToDate(date, ConstUtils.YEAR_MONTH_DAY_TIME));
        }
        TimePickerView pvTime;
        // Seconds are hidden, matching the minute precision of YEAR_MONTH_DAY_TIME. The line
        // spacing multiplier is read from a dimension resource, which getDimension returns in
        // pixels for the current screen density.
        pvTime = new TimePickerBuilder(context, timeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})//年月日时分秒 的显示与否，不设置则默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)     //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)    //设置分割线的颜色
                .setContentTextSize(17)
                .setDate(calendar)
                .setLineSpacingMultiplier(Utils.context.getResources().getDimension(R.dimen.margin_6))//滚轮文字的行距
                .setDecorView(null).build();    //非Dialog 模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
        pvTime.show();
    }

    /**
     * 展示数据选择器
     */
    public static void showItemPicker(Context context, String title, String value, List items, OnOptionsSelectListener listener) {
        // Does nothing when items is null or empty. Each item is cast to IPickerViewData, so an
        // item that does not implement it throws ClassCastException.
        if (items != null && items.size() > 0) {
            // Stays -1 when value is empty or matches no item's picker text. When several items
            // match, the first one wins.
            int defSelect = -1;
            if (!TextUtils.isEmpty(value)) {
                for (int i = 0; i < items.size(); i++) {
                    if (value.equals(((IPickerViewData) items.get(i)).getPickerViewText())) {
                        defSelect = i;
                        break;
                    }
                }
            }
            OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                    .setTitleText(title)
                    .setContentTextSize(17)
                    .setDividerColor(Color.DKGRAY)
                    .setSelectOptions(defSelect)
                    .isCenterLabel(false)
                    .setLineSpacingMultiplier(Utils.context.getResources().getDimension(R.dimen.margin_6))
                    .build();
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    /**
     * 打开相机拍照
     */
    public static Intent getImageFromCamera(String path, String localTempImgDir) {
        // Creates the directory path if it is missing. The camera app is then told to write the
        // full-size photo to the file localTempImgDir, not to the directory path.
        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localTempImgDir)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            return intent;
        } catch (Exception e) {
            // Any exception is logged, and the intent built so far is returned, so the caller may
            // receive one without an output URI.
            LogHelper.d(TAG, e.toString());
            return intent;
        }
    }

    /**
     * 截屏
     */
    public static Bitmap activityShot(Activity activity) {
        // Captures the decor view's drawing cache and crops off the status bar. The view must
        // already be laid out, because the cache is built from its current size.
        View view = activity.getWindow().getDecorView();
        // 设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect statusBarHeights = new Rect();
        // The top of the visible display frame is taken as the status bar height.
        view.getWindowVisibleDisplayFrame(statusBarHeights);
        //获取状态栏高度
        int statusBarHeight = statusBarHeights.top;
        // 获取屏幕宽和高
        WindowManager mWindowManager = activity.getWindowManager();
        DisplayMetrics display = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        // For example, a 1080 by 1920 screen with a frame top of 72 crops a 1080 by 1848 region
        // starting at y 72.
        int height = display.heightPixels - statusBarHeight;
        // 去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height);
        // 销毁缓存信息
        view.destroyDrawingCache();
        // Caching is switched off again so the decor view returns to normal drawing after the
        // capture.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * 设置进度条颜色
     */
    public static void setProgressBarColor(@ColorRes int redId, ProgressBar mProgressBar) {
        // Only the indeterminate drawable is recoloured. Before Lollipop it is tinted through a
        // DrawableCompat wrapper and unwrapped back onto the bar. From Lollipop on, a SRC_IN
        // colour filter replaces its colour and keeps its shape.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(mProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(Utils.context, redId));
            mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Utils.context, redId), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 防止7.0以上打开相机闪退
     */
    public static void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 设置无数据
     */
    public static void setEmptyView(Context context, int id, String message, BaseQuickAdapter adapter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout_ attributes on the layout's root are ignored.
        // The id parameter is a drawable resource for the icon.
        View emptyView = inflater.inflate(R.layout.include_empty_view, null);
        ImageView mImageView = emptyView.findViewById(R.id.iv_empty_icon);
        TextView mTextView = emptyView.findViewById(R.id.tv_emptyMessage);
        mImageView.setImageResource(id);
        mTextView.setText(message);
        adapter.setEmptyView(emptyView);
    }

    /**
     * 设置中间
     */
    public static void setCenter(Activity activity, AlertDialog.Builder builder) {
        // The dialog is shown before its window attributes are changed. Its width becomes 95
        // percent of the screen width, e.g. 1080 pixels gives 1026.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        if (dialogWindow != null) {
            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }
    }

    /**
     * 完整复杂的设置弹框
     */
    public static void showAlter(Context context, String title, int position, int num, int max, final OnResultListener resultListener) {
        // Builds a quantity dialog in which minus, plus and direct typing all keep the buttons in
        // step: minus is disabled at exactly 0, and plus is disabled at or above max.
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_alterno, null);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        final TextView minus = mView.findViewById(R.id.minus);
        final TextView plus = mView.findViewById(R.id.plus);
        final EditText etNo = mView.findViewById(R.id.etNo);
        TextView cancel = mView.findViewById(R.id.cancel);
        TextView confirm = mView.findViewById(R.id.confirm);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setView(mView)
                .create();
        minus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Does nothing when the field is empty, and the text must parse as an integer. The
                // setText call also fires the TextWatcher, which applies the same enable rules.
                if (!StringUtils.isEmpty(etNo.getText().toString())) {
                    int noTemp = Integer.valueOf(etNo.getText().toString().trim());
                    noTemp--;
                    etNo.setText(String.valueOf(noTemp));
                    // Moves the cursor to the end after the text is replaced.
                    etNo.setSelection(etNo.getText().toString().trim().length());
                    if (noTemp == 0) {
                        minus.setEnabled(false);
                    } else {
                        minus.setEnabled(true);
                    }
                    if (noTemp >= max) {
                        plus.setEnabled(false);
                    } else {
                        plus.setEnabled(true);
                    }
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Mirrors minus. For example, with max 5 and a field value of 4, a tap gives 5,
                // which disables plus and enables minus.
                if (!StringUtils.isEmpty(etNo.getText().toString())) {
                    int noTemp = Integer.valueOf(etNo.getText().toString().trim());
                    noTemp++;
                    etNo.setText(String.valueOf(noTemp));
                    etNo.setSelection(etNo.getText().toString().trim().length());
                    if (noTemp == 0) {
                        minus.setEnabled(false);
                    } else {
                        minus.setEnabled(true);
                    }
                    if (noTemp >= max) {
                        plus.setEnabled(false);
                    } else {
                        plus.setEnabled(true);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is ignored and the dialog stays open. A typed number above max
                // gives max.
                if (!StringUtils.isEmpty(etNo.getText().toString())) {
                    // position is passed back exactly as given to showAlter, so the caller can
                    // tell which row changed.
                    resultListener.onResult(position, Math.min(max, Integer.valueOf(etNo.getText().toString().trim())));
                    alertDialog.dismiss();
                }
            }
        });
        // Keeps the buttons in line with typed text, using the same checks as the buttons.
        etNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!StringUtils.isEmpty(etNo.getText().toString())) {
                    int noTemp = Integer.valueOf(etNo.getText().toString().trim());
                    if (noTemp == 0) {
                        minus.setEnabled(false);
                    } else {
                        minus.setEnabled(true);
                    }
                    if (noTemp >= max) {
                        plus.setEnabled(false);
                    } else {
                        plus.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_title.setText(title);
        // The watcher is already attached, so setting the initial text runs it too. The explicit
        // checks below then set the same states; for example, num 0 with max 3 leaves minus
        // disabled and plus enabled.
        etNo.setText(String.valueOf(num));
        etNo.setSelection(etNo.getText().toString().trim().length());
        if (num == 0) {
            minus.setEnabled(false);
        } else {
            minus.setEnabled(true);
        }
        if (num >= max) {
            plus.setEnabled(false);
        } else {
            plus.setEnabled(true);
        }
        // The dialog is shown only after its listeners and initial state are in place.
        alertDialog.show();
    }

    /**
     * Receives the caller's position and the confirmed count, capped at max.
     */
    public interface OnResultListener {
        void onResult(int position, int num);
    }
}

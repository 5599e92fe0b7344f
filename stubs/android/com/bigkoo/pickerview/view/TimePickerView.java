/*
 * Stand-in for Android-PickerView (not served): a dialog with the platform's date picker (when
 * year, month or day is shown) and time picker (when hours or minutes are); "确定" reports the
 * picked moment, seconds cleared, to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final boolean[] type;
    private final Calendar date;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, boolean[] type, Calendar date, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.date = date;
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Only whole pickers are hidden, so a type that shows only the year still shows month and
        // day, unlike the library, which has a wheel for each field; the seconds flag is never
        // read.
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        // The view passed is the date picker, whereas the library passes the view
                        // that was clicked.
                        listener.onTimeSelect(picked.getTime(), datePicker);
                    }
                })
                .show();
    }
}

/*
 * Stand-in for Android-PickerView (not served): a single-choice dialog over the items' picker
 * text; "确定" reports the chosen index (or the preselected one) to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private int selected;
    private List<T> items;

    public OptionsPickerView(Context context, String title, int selected, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.selected = selected;
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(texts, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selected >= 0) {
                            // Nothing is reported when no item is chosen or preselected; otherwise
                            // the other columns are 0 and the view null, where the library reports
                            // its wheels' positions and the clicked view.
                            listener.onOptionsSelect(selected, 0, 0, null);
                        }
                    }
                })
                .show();
    }
}

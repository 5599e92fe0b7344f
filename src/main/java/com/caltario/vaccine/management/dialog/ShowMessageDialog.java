/*
 * Shows one text message in a dialog fragment. The message is passed in the arguments bundle under
 * MESSAGE_KEY, read in onCreate and written into the inflated layout the first time onCreateView
 * runs.
 */
package com.caltario.vaccine.management.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltario.vaccine.management.R;

public class ShowMessageDialog extends DialogFragment {

    /** 接收消息的key */
    public static final String MESSAGE_KEY = "message";

    /** 视图 */
    private View view;

    /** 消息 */
    private String message;

    /**
     * Stores args as the fragment arguments, so onCreate can read MESSAGE_KEY from them.
     */
    public static ShowMessageDialog newInstance(Bundle args) {
        ShowMessageDialog dialog = new ShowMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // message stays null when the bundle has no MESSAGE_KEY entry.
            message = args.getString(MESSAGE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 布局资源加载
        if (view == null) {
            // Inflated only once; later onCreateView calls return the cached view with its text
            // already set.
            view = inflater.inflate(R.layout.dialog_show_message, container, false);
            ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        }
        return view;
    }
}

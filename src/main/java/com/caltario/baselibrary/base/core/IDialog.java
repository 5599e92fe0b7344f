/*
 * Contract for the dialogs a screen can show: plain alerts, a wait indicator closed by canWait,
 * single- and multi-choice lists, a yes/no confirmation, a progress dialog, and an input dialog
 * built around an EditText the caller supplies.
 */
package com.caltario.baselibrary.base.core;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 对话框
 */
public interface IDialog {
    void alert(String title, String message);

    void showWait(String title, String message);

    void canWait();

    void showSingleDialog(String title, CharSequence[] items, DialogInterface.OnClickListener listener);

    void showSingleDialog(String title, CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void showYesNoDialog(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void showMultiDialog(String title, CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    /**
     * Sets up the progress dialog with its maximum; the single-int overload below passes only the
     * current value.
     */
    void showProgressDialog(String title, String message, int max);

    void showProgressDialog(int progress);

    void showConfigDialog(String title, EditText editText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
}

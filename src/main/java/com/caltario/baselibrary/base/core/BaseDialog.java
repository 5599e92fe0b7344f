/*
 * Builds and shows the standard alert, list, choice, confirm, input and progress dialogs for an
 * Activity. The AlertDialog variants set the title only when it is non-null and non-empty (the
 * yes/no dialog always sets it), add their buttons, then hand off to setCenter. setCenter creates
 * and shows the dialog, then widens it to 95% of the display and centers it. A single
 * ProgressDialog field is shared by showWait and showProgressDialog, so canWait and
 * showProgressDialog(int) act on whichever of them was opened last.
 */
package com.caltario.baselibrary.base.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public class BaseDialog implements IDialog {

    private Activity activity;
    /**
     * Replaced on each showWait or showProgressDialog(String, String, int). The previous reference
     * is dropped without being dismissed.
     */
    private ProgressDialog progressDialog;


    public BaseDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Null and "" both leave the dialog without a title.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The alert cannot be dismissed with back or an outside touch. It closes only through its
        // button.
        builder.setCancelable(false);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton("确定", null);
        setCenter(builder);
    }

    @Override
    public void showWait(String title, String message) {
        // Passes false for indeterminate and false for cancelable, so the user cannot dismiss the
        // wait dialog. It stays until canWait is called.
        progressDialog = ProgressDialog.show(activity, title, message, false, false);
    }

    @Override
    public void canWait() {
        // Does nothing if no progress dialog has been opened yet.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showSingleDialog(String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);
        setCenter(builder);
    }

    @Override
    public void showSingleDialog(String title, CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setSingleChoiceItems(items, checkedItem, listener);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);

        setCenter(builder);
    }

    @Override
    public void showYesNoDialog(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Unlike the other builders, the title is set with no null or empty check.
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("是", positiveListener);
        builder.setNegativeButton("否", negativeListener);

        setCenter(builder);
    }

    @Override
    public void showMultiDialog(String title, CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setMultiChoiceItems(items, checkedItems, listener);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);

        setCenter(builder);
    }

    @Override
    public void showProgressDialog(String title, String message, int max) {
        // A horizontal bar starting at 0 out of max that the user cannot cancel. It is later
        // advanced through showProgressDialog(int).
        progressDialog = new ProgressDialog(activity);
        if (title != null && !"".equals(title)) {
            progressDialog.setTitle(title);
        }
        if (message != null && !"".equals(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.setMax(max);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

    }

    @Override
    public void showProgressDialog(int progress) {
        if (progressDialog != null) {
            // A value below max updates the bar, and a value at or above max dismisses the dialog.
            // Example with max 100: 99 shows 99, while 100 closes it.
            if (progressDialog.getMax() > progress) {
                progressDialog.setProgress(progress);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showConfigDialog(String title, EditText editText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // The given EditText becomes the dialog body and is made focusable so it can take input.
        editText.setFocusable(true);
        builder.setView(editText);
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", negativeListener);

        setCenter(builder);
    }

    /**
     * The width is set after show, once the window exists. Example: a display 1080 pixels wide
     * gives a dialog width of (int)(1080 × 0.95) = 1026.
     */
    private void setCenter(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (display.getWidth() * 0.95);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }
}

/*
 * An EditText with its text aligned to the end and centred vertically.
 */
package com.caltario.baselibrary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 内容靠右的输入框（表单右侧的值）
 */
public class RightEditText extends AppCompatEditText {

    public RightEditText(Context context) {
        this(context, null);
    }

    public RightEditText(Context context, AttributeSet attrs) {
        // Chaining with editTextStyle rather than 0 keeps the platform EditText style applied.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }
}

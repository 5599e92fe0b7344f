/*
 * Trims an EditText's content after each change, so the integer part keeps at most integerLength
 * digits and the fraction at most decimalLength.
 */
package com.caltario.baselibrary.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数输入限制：整数部分最多 integerLength 位，小数部分最多 decimalLength 位
 */
public class DoubleTextWatcher implements TextWatcher {

    private final int integerLength;
    private final int decimalLength;

    public DoubleTextWatcher(EditText editText, int integerLength, int decimalLength) {
        this.integerLength = integerLength;
        this.decimalLength = decimalLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        String integer = dot < 0 ? text : text.substring(0, dot);
        // A leading minus sign is not counted as an integer digit.
        int sign = integer.startsWith("-") ? 1 : 0;
        if (integer.length() - sign > integerLength) {
            // Cuts the excess integer digits: with 3 integer digits, "-12345.6" becomes "-123.6".
            // The delete triggers afterTextChanged again, and that call then checks the fraction.
            s.delete(sign + integerLength, integer.length());
        } else if (dot >= 0 && text.length() - dot - 1 > decimalLength) {
            // With 2 decimals, "12.345" becomes "12.34".
            s.delete(dot + 1 + decimalLength, text.length());
        }
    }
}

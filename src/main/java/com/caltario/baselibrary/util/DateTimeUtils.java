/*
 * Formats and parses dates with a SimpleDateFormat built on each call in the default locale, so no
 * formatter state is shared between threads.
 */
package com.caltario.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateTimeUtils {

    public static String getCurrentDate(String pattern) {
        return dateToString(new Date(), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @return 解析失败时为当前时间
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            // Only a ParseException falls back to the current time; an invalid pattern still
            // throws IllegalArgumentException from the constructor.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }
}

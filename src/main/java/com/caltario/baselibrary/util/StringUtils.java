/*
 * Tests for null or whitespace-only text; trim removes characters up to U+0020.
 */
package com.caltario.baselibrary.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}

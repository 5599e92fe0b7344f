/*
 * Treats a null list the same as an empty one.
 */
package com.caltario.baselibrary.util;

import java.util.List;

/**
 * 判空
 */
public class EmptyUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

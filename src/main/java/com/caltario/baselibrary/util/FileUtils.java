/*
 * Deletes regular files only; null, missing paths and directories give false.
 */
package com.caltario.baselibrary.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }
}

/*
 * Collects form fields and upload files in two insertion-ordered maps, which code in the same
 * package reads through the package-private getters.
 */
package com.caltario.baselibrary.component.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：表单字段与上传文件
 */
public class RequestParams {
    /**
     * Insertion order is kept, and putting an existing key replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    /**
     * 值按 String.valueOf 发送，null 发送为 "null"
     */
    public void putParam(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    public void putFile(String name, File file) {
        files.put(name, file);
    }

    /**
     * Returns the live map, not a copy.
     */
    Map<String, String> getParams() {
        return params;
    }

    Map<String, File> getFiles() {
        return files;
    }
}

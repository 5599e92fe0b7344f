/*
 * Thin fastjson wrappers: JSON object text becomes one instance of the class, and JSON array text
 * becomes a list of that class.
 */
package com.caltario.coldchain.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 服务器返回的 JSON 转为实体
 */
public class JsonUtil {

    public static <T> T toBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}

/*
 * Server reply envelope: check result before treating message as JSON data, because on failure the
 * same field carries prompt text.
 */
package com.caltario.immunology.common.bean;

/**
 * 服务器应答：result 为 1 时成功，message 为业务数据（JSON 文本）或提示信息
 */
public class BaseResult {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

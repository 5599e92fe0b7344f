/*
 * Holds the single url string returned after a file upload.
 */
package com.caltario.immunology.common.bean;

/**
 * 文件上传结果
 */
public class UploadBean {
    private String url;    //文件访问地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Baidu token reply; the fields keep the JSON key names, so renaming them breaks mapping.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class BaiduResultBean {
    private String error;
    private String access_token;

    public String getError() {
        return error;
    }

    public String getAccess_token() {
        return access_token;
    }
}

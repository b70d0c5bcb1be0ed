/*
 * Mutable row of a file list: url names the file and check is its selected state, and both are
 * changed in place through the setters.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class FileBean {
    private String url;
    private boolean check;

    public FileBean(String url, boolean check) {
        this.url = url;
        this.check = check;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

/*
 * VIP feature tile built by DataServer.getSpecialBeans: a title and an image resource id, fixed at
 * construction with no setters.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class VipSpecialBean {
    private String title;
    private int resId;

    public VipSpecialBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}

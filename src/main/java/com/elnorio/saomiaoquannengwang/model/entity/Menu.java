package com.elnorio.saomiaoquannengwang.model.entity;

public class Menu {
    private String title;
    private int resId;
    /** true means the item can be used (the lock icon shows when false). */
    private boolean needVip;

    public Menu(String title, int resId, boolean needVip) {
        this.title = title;
        this.resId = resId;
        this.needVip = needVip;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public boolean isNeedVip() {
        return needVip;
    }
}

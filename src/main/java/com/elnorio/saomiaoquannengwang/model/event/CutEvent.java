/*
 * Event carrying a bitmap and a flag; both are set once in the constructor and only read
 * afterwards.
 */
package com.elnorio.saomiaoquannengwang.model.event;

import android.graphics.Bitmap;

public class CutEvent {
    private Bitmap bitmap;
    private boolean flag;

    public CutEvent(Bitmap bitmap, boolean flag) {
        this.bitmap = bitmap;
        this.flag = flag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFlag() {
        return flag;
    }
}

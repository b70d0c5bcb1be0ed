/*
 * Unlike TaskSuccessEvent, this type is not Serializable and carries a Bitmap, so it moves between
 * screens in memory and cannot be put into an Intent or Bundle as it is. The constructor fixes
 * json, funId and path, and typeId and bitmap stay 0 and null until set.
 */
package com.elnorio.saomiaoquannengwang.model.event;

import android.graphics.Bitmap;

/**
 * Sticky result for TextFragment (receipt, business card, question).
 */
public class TaskSuccessEvent2 {
    private String json;
    private int funId;
    private String path;
    private int typeId;
    private Bitmap bitmap;

    public TaskSuccessEvent2(String json, int funId, String path) {
        this.json = json;
        this.funId = funId;
        this.path = path;
    }

    public String getJson() {
        return json;
    }

    public int getFunId() {
        return funId;
    }

    public String getPath() {
        return path;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

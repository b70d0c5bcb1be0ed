/*
 * Like TaskSuccessEvent2, this type is not Serializable, so it moves in memory only and never
 * through an Intent. Here typeId is a long, so a database row id fits without narrowing. The
 * constructor fixes json, funId and path, and bitmap and typeId stay null and 0 until their
 * setters run.
 */
package com.elnorio.saomiaoquannengwang.model.event;

import android.graphics.Bitmap;

/**
 * Sticky image for DiscernFragment2; typeId is the document row id when editing a saved file.
 */
public class TaskSuccessEvent3 {
    private String json;
    private int funId;
    private String path;
    private long typeId;
    private Bitmap bitmap;

    public TaskSuccessEvent3(String json, int funId, String path) {
        this.json = json;
        this.funId = funId;
        this.path = path;
    }

    public String getJson() {
        return json;
    }

    public String getPath() {
        return path;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

package com.elnorio.saomiaoquannengwang.widget.imagetouch;

import android.graphics.Bitmap;

/**
 * Implemented by types that can hand out a Bitmap directly.
 */
public interface IBitmapDrawable {
    /**
     * get bitmap
     * @return bitmap
     */
    Bitmap getBitmap();
}

package com.elnorio.saomiaoquannengwang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that never takes focus (the ID-card guide over the camera).
 */
public class NoFocusImageView extends ImageView {

    public NoFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setClickable(false);
    }
}

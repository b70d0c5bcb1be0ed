/*
 * Loads a path, a Bitmap or any other Glide model into an ImageView, rounding the corners through
 * a bitmap transform only when the radius is positive.
 */
package com.elnorio.saomiaoquannengwang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /** model is a path or a Bitmap; radius 0 means square corners. */
    public static void loadCornersImage(Context context, Object model, ImageView view, int radius) {
        // A radius of zero or less gets plain default options, so no transform runs.
        // RoundedCorners reads the radius in pixels, so 12 means 12 px, not 12 dp.
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions();
        Glide.with(context).load(model).apply(options).into(view);
    }
}

/*
 * Draws a solid bar of the set colour under each visible row. getItemOffsets reserves mWidth
 * pixels below every item and onDraw fills exactly that strip, so both read the same mWidth. The
 * setters return this for chaining.
 */
package com.elnorio.saomiaoquannengwang.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and width below every row.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    /**
     * Bar height in pixels, 1 unless set; the Paint colour is 0 (transparent) until
     * setDividerColor runs.
     */
    private int mWidth = 1;

    public ItemDivider setDividerColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public ItemDivider setDividerWith(int width) {
        mWidth = width;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only a bottom inset, so rows sit mWidth apart.
        outRect.set(0, 0, 0, mWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mWidth, mPaint);
        }
    }
}

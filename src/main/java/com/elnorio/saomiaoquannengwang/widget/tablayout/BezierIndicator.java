/*
 * A MagicIndicator pager indicator that draws a filled circle centred under the selected title.
 * The navigator supplies the title bounds and the selected position; each setter stores its value
 * and invalidates, and onDraw reads both.
 */
package com.elnorio.saomiaoquannengwang.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A dot under the selected tab.
 */
public class BezierIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> mBounds;
    private int mSelected;

    public BezierIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used. A call with no colours throws
        // ArrayIndexOutOfBoundsException.
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before bounds arrive or while the position falls outside them.
        if (mBounds == null || mSelected < 0 || mSelected >= mBounds.size()) {
            return;
        }
        // Radius of 3 dp: at density 3 it is 9 px, with the centre 18 px above the view's bottom.
        float radius = 3 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(mBounds.get(mSelected).centerX(), getHeight() - 2 * radius, radius, mPaint);
    }
}

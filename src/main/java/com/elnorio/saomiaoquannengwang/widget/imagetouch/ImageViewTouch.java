/*
 * Passes every touch to a pinch detector and a gesture detector and always consumes it. A pinch
 * switches to MATRIX scale type, starting from the matrix used to draw right now, and scales
 * mMatrix around the fingers' focus. Drags then translate mMatrix, but only in MATRIX mode. A
 * double tap goes back to FIT_CENTER, which turns off panning until the next pinch.
 */
package com.elnorio.saomiaoquannengwang.widget.imagetouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers and pans when zoomed; a double tap fits it again.
 */
public class ImageViewTouch extends ImageView {
    /**
     * One matrix shared by pinch scaling and panning. It only controls drawing while the scale
     * type is MATRIX.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrix();
                // The factor is relative to the previous pinch event, so 1.1 followed by 1.1 gives
                // 1.21 overall, applied around the focus point.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Before the first pinch, or after a double tap, drags are ignored and reported as
                // not handled.
                if (getScaleType() != ScaleType.MATRIX) {
                    return false;
                }
                // The distances are previous minus current finger position, so they are negated to
                // make the image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    /**
     * Starts from what is on screen, so the first pinch does not jump.
     */
    private void toMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copies the matrix the current scale type computed, so scaling continues from the
            // picture on screen.
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so later move and up events keep reaching both
        // detectors.
        return true;
    }
}

// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view), not served: the picture with four draggable corners (no edge detection); crop() straightens the quadrilateral they enclose.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Bitmap mBitmap;
    /** Corners in bitmap pixels: top-left, top-right, bottom-right, bottom-left as x,y pairs. */
    private float[] mPoints;
    private int mDragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDensity = getResources().getDisplayMetrics().density;
        // Line colour and stroke width are fixed here, and attrs reach only ImageView.
        // SmartCropper's own view takes its colours and widths from XML attributes.
        mPaint.setColor(0xFF219DFA);
        mPaint.setStrokeWidth(2 * mDensity);
    }

    /** Shows the bitmap with the corners on the whole picture. */
    public void setImageToCrop(Bitmap bitmap) {
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    /** Keeps the corners when the new bitmap has the same size, else puts them on the whole picture. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        boolean sameSize = mBitmap != null && bm != null
                && bm.getWidth() == mBitmap.getWidth() && bm.getHeight() == mBitmap.getHeight();
        super.setImageBitmap(bm);
        mBitmap = bm;
        if (!sameSize) {
            setFullImgCrop();
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setFullImgCrop() {
        if (mBitmap != null) {
            float w = mBitmap.getWidth();
            float h = mBitmap.getHeight();
            mPoints = new float[]{0, 0, w, 0, w, h, 0, h};
        }
        invalidate();
    }

    /** The quadrilateral inside the corners, straightened into a rectangle; null if it has no area. */
    public Bitmap crop() {
        if (mBitmap == null) {
            return null;
        }
        float[] p = mPoints;
        int w = Math.round(Math.max(side(p, 0, 2), side(p, 6, 4)));
        int h = Math.round(Math.max(side(p, 0, 6), side(p, 2, 4)));
        if (w <= 0 || h <= 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.setPolyToPoly(p, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(mBitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float side(float[] p, int a, int b) {
        return (float) Math.hypot(p[a] - p[b], p[a + 1] - p[b + 1]);
    }

    /** Bitmap pixels to view pixels, as FIT_CENTER draws the picture. */
    private Matrix bitmapToView() {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
                Matrix.ScaleToFit.CENTER);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // Only the four edges and the corner circles are drawn. SmartCropper's view also shades
        // the area outside the corners, can draw guide lines and shows a magnifier while a corner
        // is dragged.
        float[] p = new float[8];
        bitmapToView().mapPoints(p, mPoints);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mPaint);
            canvas.drawCircle(p[i], p[i + 1], 8 * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix toView = bitmapToView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = new float[8];
                toView.mapPoints(p, mPoints);
                float best = 32 * mDensity;
                mDragging = -1;
                for (int i = 0; i < 8; i += 2) {
                    float d = (float) Math.hypot(p[i] - event.getX(), p[i + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        mDragging = i;
                    }
                }
                return mDragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragging >= 0) {
                    Matrix toBitmap = new Matrix();
                    toView.invert(toBitmap);
                    float[] q = {event.getX(), event.getY()};
                    toBitmap.mapPoints(q);
                    mPoints[mDragging] = Math.max(0, Math.min(mBitmap.getWidth(), q[0]));
                    mPoints[mDragging + 1] = Math.max(0, Math.min(mBitmap.getHeight(), q[1]));
                    invalidate();
                }
                return true;
            default:
                mDragging = -1;
                return true;
        }
    }
}

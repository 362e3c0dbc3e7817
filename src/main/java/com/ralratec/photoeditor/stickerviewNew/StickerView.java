/*
 * One matrix maps bitmap coordinates to view coordinates, and drawing, hit tests and gestures all
 * go through it. The first layout centres the bitmap, so a bitmap must be set before then.
 * Touch-down chooses once between delete, scale-and-turn, drag and pass-through, and each later
 * move edits the matrix from the previous touch point.
 */
package com.ralratec.photoeditor.stickerviewNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap drawn over the photo with its own matrix, centred at first. In edit it has a border, a
 * delete handle at its top-left corner and a scale and turn handle at its bottom-right corner.
 * A touch that starts on neither the bitmap nor a handle is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Given in dp; the constructor turns it into pixels, so at density 2 a handle catches touches
     * within 24 pixels.
     */
    private static final float HANDLE_RADIUS_DP = 12;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private boolean mInEdit;
    /**
     * Fixed at touch-down: true when the gesture began on the bottom-right handle.
     */
    private boolean mTurning;
    private float mLastX, mLastY;
    private OperationListener mOperationListener;

    public StickerView(Context context) {
        super(context);
        mHandleRadius = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size, from 0 by 0, centres the bitmap, so later size changes keep where
        // the user placed it. A 100 by 50 bitmap in a 400 by 300 view moves to (150, 125).
        if (oldw == 0 && oldh == 0) {
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    // The bitmap's corners as drawn (left-top, right-top, right-bottom, left-bottom), then its centre.
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        mMatrix.mapPoints(points);
        return points;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates makes a plain rectangle check follow the
        // bitmap's scale and rotation.
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    private boolean onHandle(float[] corners, int corner, float x, float y) {
        // Corner 0 is the delete handle and corner 2 is the scale-and-turn handle; outside edit
        // neither responds.
        return mInEdit && Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= mHandleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mInEdit) {
            float[] c = corners();
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2);
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, mPaint);
            mPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], mHandleRadius, mPaint);
            mPaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], mHandleRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                // Delete is tested first, so it wins where its handle overlaps the bitmap.
                if (onHandle(corners, 0, x, y)) {
                    mOperationListener.onDeleteClick();
                    return true;
                }
                mTurning = onHandle(corners, 2, x, y);
                if (!mTurning) {
                    if (!onBitmap(x, y)) {
                        // Returning false hands this touch to the views below, and this view then
                        // gets none of the rest of the gesture.
                        return false;
                    }
                    bringToFront();
                    mOperationListener.onTop(this);
                    if (!mInEdit) {
                        // A touch while already in edit only raises the sticker.
                        mOperationListener.onEdit(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTurning) {
                    float[] c = corners();
                    // Scale and angle are measured about the bitmap's centre: moving the handle
                    // from 50 to 75 pixels away scales by 1.5. Both are applied after the current
                    // matrix, about that same centre.
                    float scale = (float) (Math.hypot(x - c[8], y - c[9]) / Math.hypot(mLastX - c[8], mLastY - c[9]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - c[9], x - c[8]) - Math.atan2(mLastY - c[9], mLastX - c[8]));
                    mMatrix.postScale(scale, scale, c[8], c[9]);
                    mMatrix.postRotate(degrees, c[8], c[9]);
                } else {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                }
                invalidate();
                break;
        }
        // Stored for every handled event, touch-down included, so the first move measures from the
        // down point.
        mLastX = x;
        mLastY = y;
        return true;
    }
}

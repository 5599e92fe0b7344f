/*
 * Draws the image through a matrix made of a fit-and-center baseMatrix followed by a user
 * suppMatrix. A pinch scales suppMatrix between 1 and MAX_SCALE about the fingers, a drag
 * translates it while zoomed, and a double tap clears it. Each change rebuilds drawMatrix in
 * applyMatrix. baseMatrix is recomputed when the drawable or the view size changes, and a new
 * drawable also clears the user zoom.
 */
package com.caltario.baselibrary.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的 ImageView：双指缩放（1 到 3 倍）、拖动，双击还原
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale and turns it back into the factor actually applied:
                // at 2.5, a gesture factor of 1.5 targets 3.75, is clamped to 3, and becomes 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging only moves the image when zoomed past fit scale.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                suppMatrix.reset();
                SDK16.postOnAnimation(PhotoView.this, new Runnable() {
                    @Override
                    public void run() {
                        applyMatrix();
                    }
                });
                return true;
            }
        });
    }

    /**
     * 当前缩放倍数，1 为适应控件
     */
    public float getScale() {
        // Reads only suppMatrix's x scale, so the base fit scale is left out and 1 means fitted.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of every gesture, so both detectors see
        // full event streams.
        return true;
    }

    /**
     * 图片居中并等比适应控件
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, no laid-out size or no intrinsic size, baseMatrix stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The smaller ratio fits the whole image: a 2000x1000 image in a 1080x1920 view gives
            // min(0.54, 1.92) = 0.54, so it is drawn 1080x540 and shifted down by (1920 - 540) / 2
            // = 690.
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and drag work in view
        // coordinates on the already fitted image.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}

/*
 * Plays a two-stage animation over a captured bitmap: the picture folds into a narrow strip, then
 * a three-piece envelope slides up off the view. setmBackground scales the bitmap to the view
 * size, and start runs mRatio from 1 to 0 (the fold) and, once mRatio drops below 0.3, mSpeed from
 * 1 to 0 (the slide). On each frame, onDraw calls setMatrix, which cuts the bitmap into three
 * horizontal strips and builds a four-point polyToPoly matrix for each strip from mRatio.
 * drawShadow then reuses the destination corners that setMatrix just wrote. When the slide
 * finishes, the IAnimationEnd callback fires.
 */
package com.caltario.vaccine.management.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.caltario.vaccine.management.R;

public class EnvelopeView extends View {

    private Paint pointPaint;
    /**
     * Four corners per strip, so each src and dst array holds eight floats, and setPolyToPoly gets
     * a full four-point perspective mapping.
     */
    private int mPointCount = 4;
    private Bitmap mBackground;
    private Bitmap mTopBitmap, mMiddleBitmap, mBottomBitmap;
    /**
     * Index 0 maps the top strip, 1 the middle strip and 2 the bottom strip; setMatrix rebuilds
     * all three on every frame.
     */
    private Matrix[] matrices = new Matrix[3];
    // 原始点、对应点的数组，每次两个分别代表原始点真实x,y，对应点的x,y
    float[] topSrcPoly = new float[mPointCount * 2];
    /**
     * setMatrix replaces each dst array with a fresh clone on every frame, and drawShadow reads
     * the top and bottom ones right after.
     */
    float[] topDstPoly = new float[mPointCount * 2];
    float[] middleSrcPoly = new float[mPointCount * 2];
    float[] middleDstPoly = new float[mPointCount * 2];
    float[] bottomSrcPoly = new float[mPointCount * 2];
    float[] bottomDstPoly = new float[mPointCount * 2];
    private IAnimationEnd animationEnd;
    private Paint shadowP = new Paint();
    private Bitmap mEnvelopeMiddle;
    private Bitmap mEnvelopeBottom;
    private Bitmap mEnvelopeTop;
    private Paint bitmapPaint;
    private float mRatio = 1;// 0 ~ 1
    private float mSpeed = 1;// 1 ~ 0
    /**
     * Pixels by which the outer edges of the top and bottom strips spread past each side as mRatio
     * falls; at 0 they reach 200 beyond both edges.
     */
    private float mDistance = 200;
    private static final int FOLIO_SHADOW_ALPHA = 100;

    public interface IAnimationEnd {
        void onAnimationEnd();
    }

    public EnvelopeView(Context context) {
        super(context);
        init();
    }

    public EnvelopeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnvelopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the envelope pieces are decoded once per view and
     * reused on every frame.
     */
    private void init() {
        mEnvelopeTop = BitmapFactory.decodeResource(getResources(), R.drawable.bg_envelope_top);
        mEnvelopeMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.bg_envelope_middle);
        mEnvelopeBottom = BitmapFactory.decodeResource(getResources(), R.drawable.bg_envelope_bottom);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(Color.WHITE);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(50);
        pointPaint.setColor(0xFFD19165);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowP.setColor(Color.BLACK);
    }

    private void setMatrix() {
        if (mBackground == null) return;
        // Each strip is the full width and a third of the view height, for example 900x400 in a
        // 900x1200 view, cut at y 0, 400 and 800. Integer division keeps three strips inside the
        // scaled background.
        Rect bitmapRect = new Rect(0, 0, getWidth(), getHeight() / 3);
        // The strips are cut only on the first frame and reused after that; only the matrices
        // change per frame.
        if (mTopBitmap == null) {
            mTopBitmap = getPartBitmap(mBackground, 0, 0, bitmapRect);
            mMiddleBitmap = getPartBitmap(mBackground, 0, mTopBitmap.getHeight(), bitmapRect);
            mBottomBitmap = getPartBitmap(mBackground, 0, mTopBitmap.getHeight() + mMiddleBitmap.getHeight(), bitmapRect);
        }
        // At mRatio 0.9 the non-zero formulas give 1 - 0.9 = 0.1 and 0.9, the same as the frozen
        // values, so switching to the fixed 10% and 90% widths causes no jump.
        boolean toZero = mRatio < 0.9;
        // 1. top part
        topSrcPoly[0] = 0;
        topSrcPoly[1] = 0;
        topSrcPoly[2] = mTopBitmap.getWidth();
        topSrcPoly[3] = 0;
        topSrcPoly[4] = 0;
        topSrcPoly[5] = mTopBitmap.getHeight();
        topSrcPoly[6] = mTopBitmap.getWidth();
        topSrcPoly[7] = mTopBitmap.getHeight();
        topDstPoly = topSrcPoly.clone();
        // Top strip at mRatio 0.95 and width 900, height 400: the top edge moves down 20 and
        // widens by 10 each side to x -10 and 910, while the bottom edge narrows to x 45 and 855,
        // so the strip tilts back like a fold.
        topDstPoly[0] = 0f - ((1 - mRatio) * mDistance);
        topDstPoly[1] = mTopBitmap.getHeight() * (1 - mRatio);
        topDstPoly[2] = mTopBitmap.getWidth() + ((1 - mRatio) * mDistance);
        topDstPoly[3] = mTopBitmap.getHeight() * (1 - mRatio);
        topDstPoly[4] = (float) (mTopBitmap.getWidth() * (toZero ? 0.1 : 1 - mRatio));
        topDstPoly[5] = mTopBitmap.getHeight();
        topDstPoly[6] = (float) (mTopBitmap.getWidth() * (toZero ? 0.9 : mRatio));
        topDstPoly[7] = mTopBitmap.getHeight();
        Matrix topMatrix = new Matrix();
        topMatrix.setPolyToPoly(topSrcPoly, 0, topDstPoly, 0, mPointCount);
        matrices[0] = topMatrix;
        // 2. middle part
        middleSrcPoly[0] = 0;
        middleSrcPoly[1] = 0;
        middleSrcPoly[2] = mMiddleBitmap.getWidth();
        middleSrcPoly[3] = 0;
        middleSrcPoly[4] = 0;
        middleSrcPoly[5] = mMiddleBitmap.getHeight();
        middleSrcPoly[6] = mMiddleBitmap.getWidth();
        middleSrcPoly[7] = mMiddleBitmap.getHeight();
        middleDstPoly = middleSrcPoly.clone();
        // The middle strip keeps its vertical place at y 400 to 800 and only narrows; below mRatio
        // 0.9 it stays fixed at x 90 to 810 for a width of 900.
        middleDstPoly[0] = (float) (mMiddleBitmap.getWidth() * (toZero ? 0.1 : 1 - mRatio));
        middleDstPoly[1] = mTopBitmap.getHeight();
        middleDstPoly[2] = (float) (mMiddleBitmap.getWidth() * (toZero ? 0.9 : mRatio));
        middleDstPoly[3] = mTopBitmap.getHeight();
        middleDstPoly[4] = (float) (mMiddleBitmap.getWidth() * (toZero ? 0.1 : 1 - mRatio));
        middleDstPoly[5] = (float) (mTopBitmap.getHeight() + mMiddleBitmap.getHeight());
        middleDstPoly[6] = (float) (mMiddleBitmap.getWidth() * (toZero ? 0.9 : mRatio));
        middleDstPoly[7] = (float) (mTopBitmap.getHeight() + mMiddleBitmap.getHeight());
        Matrix middleMatrix = new Matrix();
        middleMatrix.reset();
        middleMatrix.setPolyToPoly(middleSrcPoly, 0, middleDstPoly, 0, mPointCount);
        matrices[1] = middleMatrix;
        // 3. bottom part
        bottomSrcPoly[0] = 0;
        bottomSrcPoly[1] = 0;
        bottomSrcPoly[2] = mBottomBitmap.getWidth();
        bottomSrcPoly[3] = 0;
        bottomSrcPoly[4] = 0;
        bottomSrcPoly[5] = mBottomBitmap.getHeight();
        bottomSrcPoly[6] = mBottomBitmap.getWidth();
        bottomSrcPoly[7] = mBottomBitmap.getHeight();
        bottomDstPoly = bottomSrcPoly.clone();
        // The bottom strip's top edge matches the middle strip's bottom edge, and its lower edge
        // rises toward it and spreads outward, mirroring the top strip.
        bottomDstPoly[0] = (float) (mBottomBitmap.getWidth() * (toZero ? 0.1 : 1 - mRatio));
        bottomDstPoly[1] = mTopBitmap.getHeight() + mMiddleBitmap.getHeight();
        bottomDstPoly[2] = (float) (mBottomBitmap.getWidth() * (toZero ? 0.9 : mRatio));
        bottomDstPoly[3] = mTopBitmap.getHeight() + mMiddleBitmap.getHeight();
        bottomDstPoly[4] = 0f - ((1 - mRatio) * mDistance);
        bottomDstPoly[5] = mTopBitmap.getHeight() + mMiddleBitmap.getHeight() + (mBottomBitmap.getHeight() * mRatio);
        bottomDstPoly[6] = mBottomBitmap.getWidth() + ((1 - mRatio) * mDistance);
        bottomDstPoly[7] = mTopBitmap.getHeight() + mMiddleBitmap.getHeight() + (mBottomBitmap.getHeight() * mRatio);
        Matrix bottomMatrix = new Matrix();
        bottomMatrix.reset();
        bottomMatrix.setPolyToPoly(bottomSrcPoly, 0, bottomDstPoly, 0, mPointCount);
        matrices[2] = bottomMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackground == null) return;
        // Dims the whole view with a translucent black background behind the drawing.
        setBackgroundColor(Color.parseColor("#60000000"));
        // mRatio reaches exactly 0 only once the fold animator ends, so from then on only the
        // envelope is drawn, fully opaque and sliding with mSpeed.
        if (mRatio == 0) {
            // y = -h*(1-speed) + (H-h)*speed: at speed 1 the piece sits on the bottom edge, and at
            // 0 it sits just above the view. With H 1200, h 300 and speed 0.5 the result is -150 +
            // 450 = 300. The middle piece uses (H-h)/2 instead, so it starts centred.
            canvas.drawBitmap(mEnvelopeBottom, (getWidth() - mEnvelopeBottom.getWidth()) / 2, -(mEnvelopeBottom.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeBottom.getHeight()) * mSpeed, bitmapPaint);
            canvas.drawBitmap(mEnvelopeMiddle, (getWidth() - mEnvelopeMiddle.getWidth()) / 2, -(mEnvelopeMiddle.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeMiddle.getHeight()) / 2 * mSpeed, bitmapPaint);
            canvas.drawBitmap(mEnvelopeTop, (getWidth() - mEnvelopeTop.getWidth()) / 2, -(mEnvelopeTop.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeTop.getHeight()) * mSpeed, bitmapPaint);
        }
        // This must run before the strips are drawn and before drawShadow, which both read the
        // matrices and dst arrays it fills.
        setMatrix();
        if (mRatio != 0) {
            // Strip alpha falls from 100 of 255 toward 0 as the fold progresses, while the
            // envelope pieces below fade in with the complement (1-mRatio)*100.
            pointPaint.setAlpha((int) (mRatio * 100));
            canvas.drawBitmap(mTopBitmap, matrices[0], pointPaint);
            canvas.drawBitmap(mBottomBitmap, matrices[2], pointPaint);
            // The middle strip is drawn after the top and bottom strips so it covers them where
            // they overlap.
            canvas.drawBitmap(mMiddleBitmap, matrices[1], pointPaint);
            drawShadow(canvas);
            pointPaint.setAlpha((int) ((1 - mRatio) * 100));
            canvas.drawBitmap(mEnvelopeBottom, (getWidth() - mEnvelopeBottom.getWidth()) / 2, -(mEnvelopeBottom.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeBottom.getHeight()) * mSpeed, pointPaint);
            canvas.drawBitmap(mEnvelopeMiddle, (getWidth() - mEnvelopeMiddle.getWidth()) / 2, -(mEnvelopeMiddle.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeMiddle.getHeight()) / 2 * mSpeed, pointPaint);
            canvas.drawBitmap(mEnvelopeTop, (getWidth() - mEnvelopeTop.getWidth()) / 2, -(mEnvelopeTop.getHeight() * (1 - mSpeed)) + (getHeight() - mEnvelopeTop.getHeight()) * mSpeed, pointPaint);
        }
    }

    private void drawShadow(Canvas canvas) {
        // The shadow fades with mRatio and is painted over the top and bottom strips only.
        shadowP.setAlpha((int) (mRatio * 100));
        Path mPath1 = new Path();
        // The corners are walked as top-left, bottom-left, bottom-right, top-right, around the
        // edge rather than in the zigzag order of the poly arrays, so the path outlines the strip
        // instead of crossing itself.
        mPath1.moveTo(topDstPoly[0], topDstPoly[1]);
        mPath1.lineTo(topDstPoly[4], topDstPoly[5]);
        mPath1.lineTo(topDstPoly[6], topDstPoly[7]);
        mPath1.lineTo(topDstPoly[2], topDstPoly[3]);
        mPath1.close();
        canvas.drawPath(mPath1, shadowP);

        Path mPath2 = new Path();
        mPath2.moveTo(bottomDstPoly[0], bottomDstPoly[1]);
        mPath2.lineTo(bottomDstPoly[4], bottomDstPoly[5]);
        mPath2.lineTo(bottomDstPoly[6], bottomDstPoly[7]);
        mPath2.lineTo(bottomDstPoly[2], bottomDstPoly[3]);
        mPath2.close();
        canvas.drawPath(mPath2, shadowP);

    }

    /**
     * Only the rectangle's size is used; x and y give the position, so every strip has the same
     * width and height.
     */
    private Bitmap getPartBitmap(Bitmap bitmap, int x, int y, Rect rect) {
        return Bitmap.createBitmap(bitmap, x, y, rect.width(), rect.height());
    }

    public void setmBackground(Bitmap mBackground) {
        // The view must already be laid out, because createScaledBitmap throws when getWidth() or
        // getHeight() is 0.
        this.mBackground = Bitmap.createScaledBitmap(mBackground, getWidth(), getHeight(), true);
        invalidate();
    }

    public void start() {
        // The slide animator is started from the fold animator's update listener, not here.
        ValueAnimator animatorSpeed = ValueAnimator.ofFloat(1, 0);
        animatorSpeed.setDuration(1000);
        animatorSpeed.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpeed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The fold runs first; with a 900 ms fold and a 1000 ms slide that starts partway through,
        // the two overlap.
        ValueAnimator animatorRatio = ValueAnimator.ofFloat(1, 0);
        animatorRatio.setDuration(900);
        animatorRatio.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRatio = (float) animation.getAnimatedValue();
                // The isStarted check makes sure the slide starts only once, on the first fold
                // frame below 0.3, even though later frames also pass the ratio test.
                if (mRatio < 0.3 && !animatorSpeed.isStarted()) {
                    animatorSpeed.start();
                }
                invalidate();
            }
        });
        animatorSpeed.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback is tied to the slide animator only, so it fires after the
                // envelope has left the view and not when the fold ends.
                if (animationEnd != null) {
                    animationEnd.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorRatio.start();
    }

    public void setAnimationEnd(IAnimationEnd animationEnd) {
        this.animationEnd = animationEnd;
    }
}

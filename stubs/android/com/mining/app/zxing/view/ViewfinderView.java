/*
 * Stand-in for the scanner library's viewfinder (the camera is a device): draws the scan frame
 * over the preview area; setCustomize switches to the wide, low frame used for bar codes.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private boolean customize;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setCustomize(boolean customize) {
        this.customize = customize;
        invalidate();
    }

    /**
     * Only an outline is drawn here; zxing's viewfinder also dims the area outside the frame and
     * draws a moving scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() * 3 / 4;
        int height = customize ? width / 2 : width;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        canvas.drawRect(left, top, left + width, top + height, paint);
    }
}

/*
 * Stand-in for Lock9View (not served): a 3x3 pattern view. Nodes are numbered 1 to 9 row by row;
 * a touch that passes within a third of a cell of a node's centre connects it (once per
 * gesture), and lifting the finger reports the connected nodes in order.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {
    private final List<Integer> nodes = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback gestureCallback;

    public interface GestureCallback {
        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull int[] numbers);
    }

    /**
     * The attributes reach only View here; Lock9View itself reads node images, line colour and
     * line width from them, while this stub always paints grey and green circles and an 8-pixel
     * line.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.GRAY);
        linePaint.setColor(Color.rgb(0x0F, 0xA3, 0x54));
        linePaint.setStrokeWidth(8);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                nodes.clear();
                connect(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                connect(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                connect(event.getX(), event.getY());
                if (gestureCallback != null && !nodes.isEmpty()) {
                    gestureCallback.onGestureFinished(numbers());
                }
                nodes.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void connect(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        int number = row * 3 + column + 1;
        if (Math.abs(dx) < cellWidth / 3 && Math.abs(dy) < cellHeight / 3 && !nodes.contains(number)) {
            nodes.add(number);
            if (gestureCallback != null) {
                gestureCallback.onNodeConnected(numbers());
            }
        }
    }

    private int[] numbers() {
        int[] numbers = new int[nodes.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = nodes.get(i);
        }
        return numbers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 6;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius,
                    nodes.contains(i + 1) ? linePaint : nodePaint);
        }
        for (int i = 1; i < nodes.size(); i++) {
            int from = nodes.get(i - 1) - 1;
            int to = nodes.get(i) - 1;
            canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                    (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, linePaint);
        }
    }
}

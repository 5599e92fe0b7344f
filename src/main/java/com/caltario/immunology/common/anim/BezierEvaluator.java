/*
 * Interpolates a PointF along a quadratic Bézier curve that bends toward one fixed control point,
 * for use by an Android property animator.
 */
package com.caltario.immunology.common.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF mControlPoint;

    public BezierEvaluator(PointF controlPoint) {
        this.mControlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPont) {
        PointF p = new PointF();
        p.x = startPoint.x * (1 - t) * (1 - t)
                + 2 * mControlPoint.x * t * (1 - t)
                + endPont.x * t * t;

        p.y = startPoint.y * (1 - t) * (1 - t)
                + 2 * mControlPoint.y * t * (1 - t)
                + endPont.y * t * t;

        return p;
    }
}

package com.braratia.shesis.widget;

import android.view.animation.Interpolator;

/**
 * Quadratic ease-in-out: slow start, fast middle, slow end (the chat panels' slide).
 */
public class EaseInOutQuadInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
    }
}

// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.animation.Easing.
// Easing curves for Chart.animateY.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /**
     * Only EaseInOutQuad here; MPAndroidChart also offers Linear and other curves.
     */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        }
    };
}

/*
 * Maps elapsed time to a bouncing ease-out: normalized time picks one of four parabolas with the
 * same 7.5625 curvature. The first rises from 0 to 1, and each later one dips to 0.75, 0.9375 or
 * 0.984375 and then touches 1 again.
 */
package com.ixdero.horseracing;

class EaseOutBounce implements Easing {

    public final float ease(float currentTime, float startValue, float change, float duration) {
        float normalizedTime = currentTime / duration;
        float easedValue;
        if (normalizedTime < 0.36363637f) {
            easedValue = 7.5625f * normalizedTime * normalizedTime;
        } else if (normalizedTime < 0.72727275f) {
            // Example: at time 0.5, adjusted is -0.04545, so 7.5625 × 0.002066 + 0.75 = 0.765625.
            float adjusted = normalizedTime - 0.54545456f;
            easedValue = (7.5625f * adjusted * adjusted) + 0.75f;
        } else if (normalizedTime < 0.90909094f) {
            float adjusted = normalizedTime - 0.8181818f;
            easedValue = (7.5625f * adjusted * adjusted) + 0.9375f;
        } else {
            float adjusted = normalizedTime - 0.95454544f;
            easedValue = (7.5625f * adjusted * adjusted) + 0.984375f;
        }
        return (easedValue * change) + startValue;
    }

    public final EaseOutBounce self() {
        return this;
    }
}

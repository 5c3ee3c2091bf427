/*
 * Circular ease-out: with t = currentTime/duration, sqrt(1 - (t - 1)²) climbs steeply and then
 * flattens, so t = 0.5 gives about 0.866 of change.
 */
package com.ixdero.horseracing;

class EaseOutCircle implements Easing {

    public final float ease(float currentTime, float startValue, float change, float duration) {
        float normalizedTime = currentTime / duration;
        float remaining = normalizedTime - 1.0f;
        return (((float) Math.sqrt(1.0f - (remaining * remaining))) * change) + startValue;
    }

    public final EaseOutCircle self() {
        return this;
    }
}

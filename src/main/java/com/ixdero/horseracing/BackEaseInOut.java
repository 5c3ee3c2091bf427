/*
 * Computes a back-style ease-in-out value that moves from start to start plus change in two
 * halves, with its overshoot taken from a factor shared through ElasticState.
 */
package com.ixdero.horseracing;

class BackEaseInOut implements Easing {
    @Override
    public final float ease(float time, float start, float change, float duration) {
        float result;
        // position runs from 0 to 2 over the duration, and values below 1 fall in the first half;
        // at position 1 both branches give change/2.
        float position = time / (duration / 2.0f);
        // The overshoot factor is the shared one scaled for this call; the shared one stays.
        float overshoot = ElasticState.backOvershoot * 2.525f;
        if (position < 1.0f) {
            result = (change / 2.0f) * (position * position * ((position * (overshoot + 1.0f)) - overshoot));
        } else {
            // Shifting by 2 makes the end of the second half land at shifted 0, so the result
            // there is change/2 * 2 = change.
            float shifted = position - 2.0f;
            result = (change / 2.0f) * ((shifted * shifted * (overshoot + (shifted * (overshoot + 1.0f)))) + 2.0f);
        }
        return result + start;
    }

    public final BackEaseInOut getInstance() {
        return this;
    }
}

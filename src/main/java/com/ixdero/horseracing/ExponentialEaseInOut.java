package com.ixdero.horseracing;

class ExponentialEaseInOut implements Easing {
    @Override
    public final float ease(float time, float start, float change, float duration) {
        float curve;
        // First half uses curve 25, second half curve 26, each scaled to half the change.
        if (time < duration / 2.0f) {
            // Doubling time maps the first half onto a full duration. With duration 1000, time 250
            // feeds 500.
            curve = ElasticState.ease(25, time * 2.0f, 0.0f, change, duration) * 0.5f;
        } else {
            // Time 750 maps to 500. Adding half the change continues from the midpoint.
            curve = (ElasticState.ease(26, time * 2.0f - duration, 0.0f, change, duration) * 0.5f) + (change * 0.5f);
        }
        return curve + start;
    }

    public final ExponentialEaseInOut getInstance() {
        return this;
    }
}

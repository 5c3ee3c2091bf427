package com.ixdero.horseracing;

/**
 * Overshooting ease-out: past the target partway through, then settling back onto it. The
 * overshoot size comes from ElasticState.backOvershoot.
 */
class EaseOutBack implements Easing {

    public final float ease(float currentTime, float startValue, float change, float duration) {
        float normalizedTime = currentTime / duration;
        float shifted = normalizedTime - 1.0f;
        float overshoot = ElasticState.backOvershoot;
        // At currentTime == duration, shifted is 0, so the result is exactly startValue + change.
        return change * (shifted * shifted * ((overshoot + 1.0f) * shifted + overshoot) + 1.0f) + startValue;
    }

    public final EaseOutBack self() {
        return this;
    }
}

package com.ixdero.horseracing;

class ElasticEaseOut3 implements Easing {
    final public ElasticEaseOut3 getInstance() {
        return this;
    }

    @Override
    final public float ease(float time, float begin, float change, float duration) {
        // period and amplitude come from ElasticState. Where the period is 0 this call takes
        // 0.3 * duration, and where the amplitude is 0 or smaller than |change| it takes change;
        // ElasticState is left as it is.
        float phaseShift;
        // The exact endpoints return begin and begin + change with no oscillation.
        if (time == 0.0f) {
            return begin;
        }
        float progress = time / duration;
        if (progress == 1.0f) {
            return begin + change;
        }
        float period = ElasticState.period;
        float amplitude = ElasticState.amplitude;
        if (period == 0.0f) {
            period = 0.3f * duration;
        }
        if (amplitude == 0.0f || amplitude < MathUtil.abs(change)) {
            amplitude = change;
            phaseShift = period / 4.0f;
        } else {
            phaseShift = period / 6.2831855f * ((float) (Math.asin(change / amplitude) * CommonUtils.radToDeg));
        }
        return amplitude * ((float) Math.pow(2.0d, -10.0f * progress)) * ((float) Math.sin(((progress * duration) - phaseShift) * 6.2831855f / period * CommonUtils.degToRad)) + change + begin;
    }
}

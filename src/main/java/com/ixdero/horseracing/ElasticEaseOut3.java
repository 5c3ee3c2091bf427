package com.ixdero.horseracing;

class ElasticEaseOut3 implements Easing {
    final public ElasticEaseOut3 getInstance() {
        return this;
    }

    @Override
    final public float ease(float time, float begin, float change, float duration) {
        // period and amplitude live in ElasticState, so they persist between calls. The first
        // call's duration fixes the period while it stays nonzero.
        float phaseShift;
        // The exact endpoints return begin and begin + change with no oscillation.
        if (time == 0.0f) {
            return begin;
        }
        float progress = time / duration;
        if (progress == 1.0f) {
            return begin + change;
        }
        if (ElasticState.period == 0.0f) {
            ElasticState.period = 0.3f * duration;
        }
        if (ElasticState.amplitude == 0.0f || ElasticState.amplitude < MathUtil.abs(change)) {
            ElasticState.amplitude = change;
            phaseShift = ElasticState.period / 4.0f;
        } else {
            phaseShift = ElasticState.period / 6.2831855f * ((float) (Math.asin(change / ElasticState.amplitude) * CommonUtils.radToDeg));
        }
        return ElasticState.amplitude * ((float) Math.pow(2.0d, -10.0f * progress)) * ((float) Math.sin(((progress * duration) - phaseShift) * 6.2831855f / ElasticState.period * CommonUtils.degToRad)) + change + begin;
    }
}

/*
 * Exponential ease-out: begin + change * (1 - 2^(-10 * time / duration)), reaching about begin +
 * 0.999 * change at time = duration.
 */
package com.ixdero.horseracing;

class ExpoEaseOut2 implements Easing {
    final public ExpoEaseOut2 getInstance() {
        return this;
    }

    @Override
    final public float ease(float time, float begin, float change, float duration) {
        return (change * ((-((float) Math.pow(2.0d, (-10.0f * time) / duration))) + 1.0f)) + begin;
    }
}

/*
 * Quintic ease-in that scales change by the fifth power of curTime/duration, so half the duration
 * gives start plus change/32.
 */
package com.ixdero.horseracing;

class EaseInQuint implements Easing {
    @Override
    public final float ease(float curTime, float start, float change, float duration) {
        curTime /= duration;
        return change * curTime * curTime * curTime * curTime * curTime + start;
    }

    public final EaseInQuint identity() {
        return this;
    }
}

/*
 * Sine ease-in that follows a cosine of the time fraction; at curTime 0 the cosine is 1, so the
 * result is exactly start.
 */
package com.ixdero.horseracing;

class EaseInSine implements Easing {
    @Override
    public final float ease(float curTime, float start, float change, float duration) {
        return -change * (float)Math.cos(curTime / duration * 1.5707964F * 57.29578F * CommonUtils.degToRad) + change + start;
    }

    public final EaseInSine identity() {
        return this;
    }
}

/*
 * Easing that returns change times the sine of a phase scaled from elapsed/duration, plus b, so
 * elapsed 0 gives b.
 */
package com.ixdero.horseracing;

class EaseOutSineInterpolator implements Easing
{
    @Override
    public final float ease(float elapsed, float b, float change, float duration)
    {
        float phase = 1.5707964F * (elapsed / duration) * 57.29578F * CommonUtils.degToRad;
        float sine = (float)Math.sin((double)phase);
        return change * sine + b;
    }

    public final EaseOutSineInterpolator self()
    {
        return this;
    }
}

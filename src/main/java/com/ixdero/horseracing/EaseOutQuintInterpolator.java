/*
 * Ease-out quintic curve returning b + c·((t/d − 1)^5 + 1); t=0 gives b, t=d gives b+c and t=d/2
 * gives b+0.96875c.
 */
package com.ixdero.horseracing;

class EaseOutQuintInterpolator implements Easing
{
    @Override
    public final float ease(float t, float b, float c, float d)
    {
        float ratio = t / d;
        ratio = ratio - 1.0F;
        return c * (ratio * ratio * ratio * ratio * ratio + 1.0F) + b;
    }

    public final EaseOutQuintInterpolator self()
    {
        return this;
    }
}

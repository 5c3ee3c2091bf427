/*
 * Exponential ease-out that returns change·2^(10(time/duration − 1)) + start; at time == duration
 * it returns start + change.
 */
package com.ixdero.horseracing;

class ExpoEaseOut implements Easing
{

    @Override
    public final float ease(float time, float start, float change, float duration)
    {

        return (change * (float)Math.pow(2.0,(time/duration-1.0f)*10.0f) + start);

    }

    public final ExpoEaseOut getSelf()
    {
        return this;
    }

}

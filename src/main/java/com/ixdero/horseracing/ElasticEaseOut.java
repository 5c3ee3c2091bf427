package com.ixdero.horseracing;

/**
 * The period (isRunning) and amplitude live in the static ElasticState and persist across calls.
 * Amplitude is replaced by change whenever it is zero or smaller than |change|.
 */
class ElasticEaseOut implements Easing
{

    @Override
    public final float ease(float time, float start, float change, float duration)
    {

        if (time == 0.0f)
        {
            return start;
        }

        // Exact endpoints: time 0 gives start, and time equal to duration gives start+change.
        if (((time / duration) == 1.0f))
        {
            return (start + change);
        }

        if (ElasticState.isRunning == 0.0f)
        {
            ElasticState.isRunning = (0.3f * duration);
        }

        float angle;

        if (ElasticState.amplitude != 0.0f && (!(ElasticState.amplitude < MathUtil.abs(change))))
        {

            double angleRad = Math.asin(change / ElasticState.amplitude);

            angle = ElasticState.isRunning / 6.2831855f * (float)(angleRad * CommonUtils.radToDeg);

        }
        else
        {

            ElasticState.amplitude = change;

            angle = ElasticState.isRunning / 4.0f;

        }

        time = (time / duration - 1.0f);

        float curve = (time * duration - angle) * 6.2831855f;

        return (-(ElasticState.amplitude * (float)Math.pow(2.0,10.0f*time)*(float)Math.sin(curve/ElasticState.isRunning * CommonUtils.degToRad))+start);
    }

    public final ElasticEaseOut getSelf()
    {
        return this;
    }

}

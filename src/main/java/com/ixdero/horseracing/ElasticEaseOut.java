package com.ixdero.horseracing;

/**
 * The period and amplitude come from ElasticState. Where the period is 0 this call takes 0.3 *
 * duration, and where the amplitude is 0 or smaller than |change| it takes change; ElasticState
 * itself is left as it is.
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

        float period = ElasticState.period;
        float amplitude = ElasticState.amplitude;
        if (period == 0.0f)
        {
            period = (0.3f * duration);
        }

        float angle;

        if (amplitude != 0.0f && (!(amplitude < MathUtil.abs(change))))
        {

            double angleRad = Math.asin(change / amplitude);

            angle = period / 6.2831855f * (float)(angleRad * CommonUtils.radToDeg);

        }
        else
        {

            amplitude = change;

            angle = period / 4.0f;

        }

        time = (time / duration - 1.0f);

        float curve = (time * duration - angle) * 6.2831855f;

        return (-(amplitude * (float)Math.pow(2.0,10.0f*time)*(float)Math.sin(curve/period * CommonUtils.degToRad))+start);
    }

    public final ElasticEaseOut getSelf()
    {
        return this;
    }

}

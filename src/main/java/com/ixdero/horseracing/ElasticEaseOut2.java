package com.ixdero.horseracing;

class ElasticEaseOut2 implements Easing {
  @Override
  public final float ease(float t, float b, float c, float d) {
    float s = 0.0f;
    // t=0 returns exactly b, and the end of the range returns exactly b+c.
    if (t == 0) {
      return b;
    }
    if ((t /= d / 2) == 2) {
      return b+c;
    }
    // period and amplitude come from ElasticState. Where the period is 0 this call takes 0.45*d,
    // and where the amplitude is 0 or smaller than |c| it takes c; ElasticState is left as it is.
    float period = ElasticState.period;
    float amplitude = ElasticState.amplitude;
    if (period == 0) {
      period = 0.3f * d * 1.5f;
    }
    if (amplitude == 0.0f || amplitude < MathUtil.abs(c)) {
      amplitude = c;
      s = period / 4;
    } else {
      // asin gives radians, and radToDeg turns them into degrees. degToRad converts back before
      // sin. 6.2831855 is 2π.
      s = period / 6.2831855f * (float)(Math.asin(c / amplitude) * CommonUtils.radToDeg);
    }
    if (t < 1) {
      return -0.5f * (amplitude * (float)Math.pow(2, 10 * (t -= 1)) * (float)Math.sin((t * d-s) * 6.2831855f / period * CommonUtils.degToRad)) + b;
    }
    return amplitude * (float)Math.pow(2, -10 * (t -= 1)) * (float)Math.sin((t * d-s) * 6.2831855f / period * CommonUtils.degToRad) * 0.5f + c+b;
  }

  public final ElasticEaseOut2 copy() {
    return this;
  }
}

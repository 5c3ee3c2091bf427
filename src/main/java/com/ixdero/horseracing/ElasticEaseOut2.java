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
    // period and amplitude are static in ElasticState. The first call fixes period at 0.45*d for
    // all later eases, and amplitude grows to c whenever it is smaller than |c|.
    if (ElasticState.period == 0) {
      ElasticState.period = 0.3f * d * 1.5f;
    }
    if (ElasticState.amplitude == 0.0f || ElasticState.amplitude < MathUtil.abs(c)) {
      ElasticState.amplitude = c;
      s = ElasticState.period / 4;
    } else {
      // asin gives radians, and radToDeg turns them into degrees. degToRad converts back before
      // sin. 6.2831855 is 2π.
      s = ElasticState.period / 6.2831855f * (float)(Math.asin(c / ElasticState.amplitude) * CommonUtils.radToDeg);
    }
    if (t < 1) {
      return -0.5f * (ElasticState.amplitude * (float)Math.pow(2, 10 * (t -= 1)) * (float)Math.sin((t * d-s) * 6.2831855f / ElasticState.period * CommonUtils.degToRad)) + b;
    }
    return ElasticState.amplitude * (float)Math.pow(2, -10 * (t -= 1)) * (float)Math.sin((t * d-s) * 6.2831855f / ElasticState.period * CommonUtils.degToRad) * 0.5f + c+b;
  }

  public final ElasticEaseOut2 copy() {
    return this;
  }
}

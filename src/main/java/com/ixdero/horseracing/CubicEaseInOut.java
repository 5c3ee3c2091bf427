/*
 * Cubic ease-in-out measured in half-durations: speeds up from b, then slows into b+c; copy
 * returns this same field-less instance.
 */
package com.ixdero.horseracing;

class CubicEaseInOut implements Easing {
  @Override
  public final float ease(float t, float b, float c, float d) {
    if ((t /= d / 2.0f) < 1.0f) {
      return c / 2.0f * t * t * t + b;
    } else {
      return c / 2.0f * ((t -= 2.0f) * t * t + 2.0f) + b;
    }
  }

  public final CubicEaseInOut copy() {
    return this;
  }
}

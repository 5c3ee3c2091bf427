/*
 * Exponential ease-in-out that moves from b by c over duration d; self returns the same instance.
 */
package com.ixdero.horseracing;

class ElasticEase implements Easing {
   @Override
   public final float ease(float t, float b, float c, float d) {
      // t is rescaled to 0..2, and the curve switches at 1.
      if ((t = t / (d / 2.0f)) < 1.0f)
         return (c / 2.0f) * (float) Math.pow(2, 10 * (t - 1)) + b;
      else
         return (c / 2.0f) * (-(float) Math.pow(2, -10 * (t - 1)) + 2) + b;
   }

   public final ElasticEase self() {
      return this;
   }
}

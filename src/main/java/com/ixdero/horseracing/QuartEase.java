/*
 * Quartic ease-in-out that moves from b by c over duration d; self returns the same instance.
 */
package com.ixdero.horseracing;

class QuartEase implements Easing {
   @Override
   public final float ease(float t, float b, float c, float d) {
      float f;
      if ((t = t / (d / 2.0f)) < 1.0f)
         f = (c / 2.0f) * t * t * t * t;
      else
         f = -c / 2.0f * ((t -= 2.0f) * t * t * t - 2);
      return f + b;
   }

   public final QuartEase self() {
      return this;
   }
}

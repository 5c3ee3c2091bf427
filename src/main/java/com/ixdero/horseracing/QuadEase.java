/*
 * Quadratic ease-in-out that moves from b by c over duration d; self returns the same instance.
 */
package com.ixdero.horseracing;

class QuadEase implements Easing {
   @Override
   public final float ease(float t, float b, float c, float d) {
      float f;
      if ((t = t / (d / 2.0f)) < 1.0f)
         f = (c / 2.0f) * t;
      else {
         float shifted = t - 1.0f;
         f = -c / 2.0f;
         // At t = d the scaled t is 2, so shifted is 1, t becomes -2, and the result is b + c.
         t = shifted * (shifted - 2.0f) - 1.0f;
      }
      return f * t + b;
   }

   public final QuadEase self() {
      return this;
   }
}

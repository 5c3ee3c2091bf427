/*
 * Quartic ease-in: t is divided by duration d, giving b + c·(t/d)^4, so t = d/2 yields b + c/16.
 */
package com.ixdero.horseracing;

class EaseInQuart
   implements Easing {
   @Override
   public final float ease(float t, float b, float c, float d) {
      t /= d;
      return c * t * t * t * t + b;
   }

   public final EaseInQuart self() {
      return this;
   }
}

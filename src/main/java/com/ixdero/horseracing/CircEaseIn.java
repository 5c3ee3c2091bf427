/*
 * Circular ease-in from f2 to f2 + f3 over duration f4; an f past f4 makes the root argument
 * negative, so the result is NaN.
 */
package com.ixdero.horseracing;

class CircEaseIn implements Easing {
    @Override
    public final float ease(float f, float f2, float f3, float f4) {
        float f5 = f / f4;
        return (-f3) * (((float) Math.sqrt(1.0f - (f5 * f5))) - 1.0f) + f2;
    }

    public final CircEaseIn self() {
        return this;
    }
}

/*
 * Circular ease-in-out curve that maps elapsed time f within duration f4 to a value moving from
 * start f2 by the change f3.
 */
package com.ixdero.horseracing;

class CircularEaseInOut implements Easing {
    @Override
    public final float ease(float f, float f2, float f3, float f4) {
        float pow;
        // Time is scaled to 0..2, so f=0 gives f2, f=f4/2 gives f2+f3/2 and f=f4 gives f2+f3.
        float f5 = f / (f4 / 2.0f);
        if (f5 < 1.0f) {
            pow = (-f3) / 2.0f;
            f5 = (((float) Math.sqrt(1.0f - (f5 * f5))) - 1.0f);
        } else {
            pow = f3 / 2.0f;
            f5 = (((float) Math.sqrt(1.0f - ((f5 - 2.0f) * (f5 - 2.0f)))) + 1.0f);
        }
        return (pow * f5) + f2;
    }

    public final CircularEaseInOut getInstance() {
        return this;
    }
}

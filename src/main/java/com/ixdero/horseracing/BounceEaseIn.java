/*
 * Ease-in made by mirroring ElasticState curve 26: it evaluates that curve at the remaining time
 * f4 - f and subtracts the result from the change f3.
 */
package com.ixdero.horseracing;

class BounceEaseIn implements Easing {
    @Override
    public final float ease(float f, float f2, float f3, float f4) {
        return (f3 - ElasticState.ease(26, f4 - f, 0.0f, f3, f4)) + f2;
    }

    public final BounceEaseIn self() {
        return this;
    }
}

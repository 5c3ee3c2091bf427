/*
 * Back ease-in curve where f is elapsed time, f2 the start, f3 the change and f4 the duration; f 0
 * gives f2 and f equal to f4 gives f2 + f3.
 */
package com.ixdero.horseracing;

class BackEaseIn implements Easing {

    @Override
    public final float ease(float f, float f2, float f3, float f4) {
        float f5 = f / f4;
        return (f3 * f5 * f5 * (((1.0f + ElasticState.backOvershoot) * f5) - ElasticState.backOvershoot)) + f2;
    }

    public final BackEaseIn self() {
        return this;
    }
}

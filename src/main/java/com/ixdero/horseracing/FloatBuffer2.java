/*
 * Float array paired with a used count; clear() resets only the first count slots to the shared
 * static fillValue, then zeroes count.
 */
package com.ixdero.horseracing;

abstract class FloatBuffer2 {
    float[] values = CommonUtils.emptyFloatArray;
    int count = 0;
    static float fillValue;

    public final FloatBuffer2 init() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.values[i] = fillValue;
        }
        this.count = 0;
    }
}

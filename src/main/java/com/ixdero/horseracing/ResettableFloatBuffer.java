/*
 * FloatBuffer2 subclass whose initBuffer runs the base init and returns this.
 */
package com.ixdero.horseracing;

class ResettableFloatBuffer extends FloatBuffer2 {
    public final ResettableFloatBuffer initBuffer() {
        super.init();
        return this;
    }
}

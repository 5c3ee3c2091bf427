/*
 * A mutable width and height pair. setSize returns the same instance so calls can be chained.
 */
package com.ixdero.horseracing;

class Size {
    int width = 0;
    int height = 0;

    Size() {
    }

    public final Size setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}

/*
 * Holds a uniform's name, location, size and type; setup sets all four and returns the same object
 * for chaining.
 */
package com.ixdero.horseracing;

/** An active uniform of a linked program. */
class UniformInfo {
    String name = "";
    int location = 0;
    int size = 0;
    int type = 0;

    public final UniformInfo setup(String name, int location, int size, int type) {
        this.name = name;
        this.location = location;
        this.size = size;
        this.type = type;
        return this;
    }
}

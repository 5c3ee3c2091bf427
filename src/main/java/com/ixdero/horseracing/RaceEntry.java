package com.ixdero.horseracing;

/** A display mode: width and height in pixels. */
class RaceEntry {
    int width = 0;
    int height = 0;

    public final RaceEntry init(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}

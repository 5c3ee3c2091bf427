package com.ixdero.horseracing;

/** The display modes by size, as Engine.init collects them; a phone offers none. */
class Initializer {
    public final Initializer init() {
        return this;
    }
}

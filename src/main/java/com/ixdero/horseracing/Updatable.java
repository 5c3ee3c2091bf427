/*
 * Declares a single update callback that takes no arguments and returns nothing.
 */
package com.ixdero.horseracing;

interface Updatable {
    void update();
}

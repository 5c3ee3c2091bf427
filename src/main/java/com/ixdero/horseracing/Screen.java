/*
 * Abstract base type that only holds an owner entity, initially null.
 */
package com.ixdero.horseracing;

abstract class Screen {
    BaseEntity owner = null;

    public final Screen self() {
        return this;
    }

}

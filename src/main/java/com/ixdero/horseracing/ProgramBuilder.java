/*
 * Holds a StringTreeMap source. build makes a new StringQueue whose head is source.first(), so
 * setSource must be given a non-null map first.
 */
package com.ixdero.horseracing;

class ProgramBuilder {
    StringTreeMap source = null;

    public final ProgramBuilder setSource(StringTreeMap src) {
        this.source = src;
        return this;
    }

    public final StringQueue build() {
        return new StringQueue().setHead(this.source.first());
    }
}

/*
 * Serializable text value that always renders as the literal null; getInstance returns the static
 * instance, which stays null until assigned.
 */
package com.ixdero.horseracing;

class NullValue extends SerializableText {
    static NullValue instance;

    public static NullValue getInstance() {
        return instance;
    }

    @Override
    public final String toText() {
        return "null";
    }

    public final NullValue reset() {
        super.self();
        return this;
    }
}

/*
 * A JSON true or false, which toText writes as the bare word. TRUE and FALSE are shared, so equal
 * values can be one object.
 */
package com.ixdero.horseracing;

class JsonBoolean extends SerializableText {
    static final JsonBoolean TRUE = new JsonBoolean(true);
    static final JsonBoolean FALSE = new JsonBoolean(false);

    final boolean value;

    JsonBoolean(boolean value) {
        this.value = value;
    }

    /**
     * Returns one of the two shared instances.
     */
    public static JsonBoolean of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public final String toText() {
        return this.value ? "true" : "false";
    }
}

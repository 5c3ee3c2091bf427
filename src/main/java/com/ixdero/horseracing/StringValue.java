/*
 * Text value that wraps a string for serialization. of returns the shared empty instance for
 * exactly "0" and a new wrapper for anything else, so of("0") never yields a wrapper holding "0".
 */
package com.ixdero.horseracing;

class StringValue extends SerializableText {
    static StringValue empty;

    String value = "";

    public static StringValue of(String val) {
        StringValue instance;
        if (val.compareTo("0") != 0) {
            instance = new StringValue().setValue(val);
        } else {
            instance = StringValue.empty;
        }

        return instance;
    }

    @Override
    public final String toText() {
        return value;
    }

    public final StringValue setValue(String value) {
        super.self();
        this.value = value;
        return this;
    }
}

package com.ixdero.horseracing;

class JsonString extends SerializableText {
    static JsonString EMPTY = null;
    String value = "";

    public static JsonString of(String str) {
        // Empty input returns the shared EMPTY, which Initializer sets, rather than a new instance.
        return str.length() != 0 ? new JsonString().setValue(str) : EMPTY;
    }

    public final String toText() {
        // Only double quotes are escaped in the output.
        return "\"" + CommonUtils.replaceLiteral(this.value, "\"", "\\\"") + "\"";
    }

    public final JsonString setValue(String str) {
        super.self();
        this.value = str;
        return this;
    }
}

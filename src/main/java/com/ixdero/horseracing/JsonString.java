package com.ixdero.horseracing;

class JsonString extends SerializableText {
    static JsonString EMPTY = null;
    String value = "";

    public static JsonString of(String str) {
        // Empty input returns the static EMPTY rather than a new instance; EMPTY starts as null.
        return str.length() != 0 ? new JsonString().setValue(str) : EMPTY;
    }

    public final String toText() {
        // Only double quotes are escaped in the output.
        return "\"" + CommonUtils.replaceLiteral(this.value, "\"", "\\\"") + "\"";
    }

    public final JsonString setValue(String str) {
        super.init();
        this.value = str;
        return this;
    }
}

package com.ixdero.horseracing;

class JsonString extends SerializableText {
    static JsonString EMPTY = null;
    String value = "";

    public static JsonString of(String str) {
        // Empty input returns the shared EMPTY, which Initializer sets, rather than a new instance.
        return str.length() != 0 ? new JsonString().setValue(str) : EMPTY;
    }

    public final String toText() {
        return quote(this.value);
    }

    /** Backslashes, double quotes and control characters are escaped in the output. */
    static String quote(String text) {
        return "\"" + escapeControl(CommonUtils.replaceLiteral(CommonUtils.replaceLiteral(text, "\\", "\\\\"), "\"", "\\\"")) + "\"";
    }

    private static String escapeControl(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public final JsonString setValue(String str) {
        super.self();
        this.value = str;
        return this;
    }
}

/*
 * Writes a JSON array into a PathResolver. The values come out in order, separated by commas, and
 * a null element is written as the word null.
 */
package com.ixdero.horseracing;

class JsonArray extends SerializableText {
    /**
     * Starts empty, so appendTo writes [] until setArray is called.
     */
    SerializableText[] values = new SerializableText[0];

    public final JsonArray setArray(SerializableText[] values) {
        super.self();
        this.values = values;
        return this;
    }

    public final void appendTo(PathResolver pathResolver) {
        pathResolver.add("[");
        for (int i = 0; i < this.values.length; i++) {
            if (i > 0) {
                pathResolver.add(",");
            }
            if (this.values[i] != null) {
                this.values[i].appendTo(pathResolver);
            } else {
                pathResolver.add("null");
            }
        }
        pathResolver.add("]");
    }
}

/*
 * An appendable String list backed by an array that grows to size * 2 + 10 when full (first 10,
 * then 30). toArray copies exactly size entries into a new array.
 */
package com.ixdero.horseracing;

abstract class StringList {
    String[] items;
    int size;

    StringList() {
        this.items = CommonUtils.emptyStringArray;
        this.size = 0;
    }

    public final StringList self() {
        return this;
    }

    public final void add(final String s) {
        if (this.size == CommonUtils.lengthOf(this.items)) {
            this.items = CommonUtils.resizeStrings(this.items, this.size * 2 + 10);
        }
        this.items[this.size] = s;
        ++this.size;
    }

    public final String[] toArray() {
        final String[] emptyStrings = CommonUtils.emptyStrings(this.size);
        for (int i = 0; i < this.size; ++i) {
            emptyStrings[i] = this.items[i];
        }
        return emptyStrings;
    }
}

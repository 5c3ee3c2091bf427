/*
 * An appendable list of SerializableText backed by an array that grows on demand; toArray returns
 * a copy holding exactly size entries.
 */
package com.ixdero.horseracing;

class ObjectList2 {
    SerializableText[] items;
    int size;

    ObjectList2() {
        this.items = new SerializableText[0];
        this.size = 0;
    }

    public final ObjectList2 self() {
        return this;
    }

    /**
     * When the array is full it grows to size * 2 + 10, so capacity goes from 0 to 10, then 30,
     * then 70.
     */
    public final void add(final SerializableText serializableText) {
        if (this.size == CommonUtils.lengthOf(this.items)) {
            this.items = (SerializableText[]) CommonUtils.resizeArray(this.items, this.size * 2 + 10, SerializableText.class);
        }
        this.items[this.size] = serializableText;
        ++this.size;
    }

    public final SerializableText[] toArray() {
        final SerializableText[] array = new SerializableText[this.size];
        for (int i = 0; i < this.size; ++i) {
            array[i] = this.items[i];
        }
        return array;
    }
}

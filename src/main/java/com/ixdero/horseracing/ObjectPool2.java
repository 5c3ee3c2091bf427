/*
 * Keeps items in an array with a used count; clear nulls the used slots and resets count, keeping
 * the array.
 */
package com.ixdero.horseracing;

class ObjectPool2 {
    PoolItem[] items = new PoolItem[0];
    int count = 0;

    public final ObjectPool2 self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }
} //class ObjectPool2;

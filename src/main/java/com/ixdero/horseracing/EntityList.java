/*
 * Stores Callback references in a growable array and compares them by identity. add doubles the
 * capacity and adds 10 whenever the array is full. removeAll compacts the array in place and fills
 * freed slots with the shared emptySlot value.
 */
package com.ixdero.horseracing;

class EntityList {
    /**
     * Written into every slot that removeAll frees, so no stale callback stays in the array past
     * count.
     */
    static Callback emptySlot;

    Callback[] items = new Callback[0];
    int count = 0;

    public final EntityList self() {
        return this;
    }

    public final boolean contains(Callback callback) {
        for (int i = 0; i < this.count; i++) {
            if (same(this.items[i], callback)) {
                return true;
            }
        }
        return false;
    }

    public final boolean same(Callback a, Callback b) {
        return a == b;
    }

    public final Callback get(int i) {
        // Does not check against count: an index between count and the capacity returns a stale or
        // emptySlot entry, and one past the capacity throws ArrayIndexOutOfBoundsException.
        return this.items[i];
    }

    public final int size() {
        return this.count;
    }

    public final void add(Callback callback) {
        if (this.count == CommonUtils.lengthOf(this.items)) {
            // The capacity grows from 0 to 10, then 30, then 70, so appending stays cheap on
            // average.
            this.items = (Callback[]) CommonUtils.resizeArray(this.items, (this.count * 2) + 10, Callback.class);
        }
        this.items[this.count] = callback;
        this.count++;
    }

    public final void removeAll(Callback callback) {
        int oldCount = this.count;
        int i = 0;
        while (i < this.count) {
            if (same(this.items[i], callback)) {
                // Skip the run of matches, shift the tail down over it, then rescan from the next slot
                int next = i + 1;
                int j = next;
                while (j < this.count && same(this.items[j], callback)) {
                    j++;
                }
                int predicateCallback = j;
                while (predicateCallback < this.count) {
                    this.items[i] = this.items[predicateCallback];
                    i++;
                    predicateCallback++;
                }
                // For example, removing B from [A, B, B, C] finds matches at 1 and 2, copies C to
                // slot 1 and cuts count from 4 to 2. Slots 2 and 3 are then set to emptySlot.
                this.count -= predicateCallback - i;
                // Slot i now holds a non-matching element copied from the tail, so scanning
                // resumes right after it.
                i = next;
            } else {
                i++;
            }
        }
        for (int k = this.count; k < oldCount; k++) {
            this.items[k] = emptySlot;
        }
    }
}

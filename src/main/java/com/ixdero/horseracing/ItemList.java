/*
 * Holds RaceEntry objects in a backing array whose first size slots are in use; toArray copies
 * exactly those slots into a new array of length size, leaving any spare capacity out.
 */
package com.ixdero.horseracing;

// ============================================================
// Class: ItemList — Dynamic array of RaceEntry objects.
// ============================================================
class ItemList {

    // ── Fields ──
    RaceEntry[] items = new RaceEntry[0];
    int size = 0;

    // ── Initialization ──
    public final ItemList initialize() {
        return this;
    }

    // ── Utility ──
    public final RaceEntry[] toArray() {
        RaceEntry[] result = new RaceEntry[this.size];
        for (int i = 0; i < this.size; i++) {
            result[i] = this.items[i];
        }
        return result;
    }
}

/*
 * Used by JsonMap.iterator to walk its members in ascending name order: setNode takes the first
 * node, and each next returns it and steps on through ObjectNode.nextNode.
 */
package com.ixdero.horseracing;

class MapIterator {
    ObjectNode node = null;

    public final MapIterator setNode(ObjectNode first) {
        this.node = first;
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    /**
     * Call only when hasNext() is true.
     */
    public final ObjectNode next() {
        ObjectNode current = this.node;
        this.node = current.nextNode();
        return current;
    }
}

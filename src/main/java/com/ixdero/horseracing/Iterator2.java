/*
 * Used by TextureMap.iterator to walk its nodes in ascending key order: setNode takes the first
 * node, and each next returns it and steps on through StringNode.next.
 */
package com.ixdero.horseracing;

class Iterator2 {
    StringNode node = null;

    public final Iterator2 setNode(StringNode first) {
        this.node = first;
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    /**
     * Call only when hasNext() is true.
     */
    public final StringNode next() {
        StringNode current = this.node;
        this.node = current.next();
        return current;
    }
}

package com.ixdero.horseracing;

class ModelFactory {
    /**
     * Returns a list's sentinel: a node with no payload whose prev and next are itself, so an
     * empty list walks straight back to it.
     */
    public final ListNode create() {
        ListNode sentinel = new ListNode();
        sentinel.prev = sentinel;
        sentinel.next = sentinel;
        return sentinel;
    }
}

/*
 * A node of a doubly linked list of Particle objects; insertBetween links this node between two
 * neighbours.
 */
package com.ixdero.horseracing;

class ListNode
{

    ListNode prev = null;
    ListNode next = null;

    Particle payload = null;

    ListNode()
    {

    }

    /**
     * Both p1 and n2 must be non-null, and the node takes over their links to each other.
     * Inserting between a sentinel and itself gives a one-element ring.
     */
    public final ListNode insertBetween(ListNode p1, ListNode n2, Particle data)
    {
        this.prev = p1;
        this.next = n2;
        p1.next = this;
        this.next.prev = this;
        this.payload = data;
        return this;
    }

    public final ListNode getSelf()
    {
        return this;
    }

}

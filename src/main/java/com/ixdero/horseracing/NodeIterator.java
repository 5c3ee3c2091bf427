/*
 * Walks a circular doubly linked list of particles backward from the list's sentinel node,
 * holder.model, returning each node's payload. begin must run first to set the list and the
 * starting cursor. next does not check for the end itself, so it relies on hasNext having returned
 * true.
 */
package com.ixdero.horseracing;

class NodeIterator {
   ListNode cursor = null;
   SceneModelHolder list = null;


   public final boolean hasNext() {
      ListNode node;
      while(true) {
         node = this.cursor;
         ListNode following = node.prev;
         // a removed node is no longer linked back to; skip it
         if(following.next == node) {
            break;
         }

         this.cursor = following;
      }

      // Reaching the sentinel again means every node has been visited.
      return node != this.list.model;
   }

   public final NodeIterator begin(SceneModelHolder holder) {
      this.list = holder;
      this.cursor = holder.model.prev;
      return this;
   }

   public final Particle next() {
      ListNode node = this.cursor;
      Particle payload = node.payload;
      this.cursor = node.prev;
      return payload;
   }
}

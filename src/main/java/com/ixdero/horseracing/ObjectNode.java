/*
 * A tree node keyed by a string, holding a text payload and a count with left, right and parent
 * links. nextNode walks to the node just before this one in left-to-right order.
 */
package com.ixdero.horseracing;

class ObjectNode {
   String text = "";
   ObjectNode left = null;
   ObjectNode right = null;
   SerializableText payload = null;
   int count = 0;
   ObjectNode parent = null;

   public final String getText() {
      return text;
   }

   // Rightmost node of the left subtree, else the first ancestor reached from its right side
   public final ObjectNode nextNode() {
      if (left != null) {
         ObjectNode l = left;
         while (l.right != null) {
            l = l.right;
         }
         return l;
      }
      ObjectNode node = this;
      ObjectNode t2 = this.parent;
      // The walk climbs while the node is a left child and stops at the first ancestor reached
      // from its right. Passing the root returns null, which happens for the leftmost node.
      for (; t2 != null && node == t2.left; t2 = t2.parent) {
         node = t2;
      }
      return t2;
   }

   public final SerializableText getPayload() {
      return payload;
   }

   /**
    * The child links are left untouched.
    */
   public final ObjectNode set(String key, SerializableText payload, int count, ObjectNode parent) {
      this.text = key;
      this.payload = payload;
      this.count = count;
      this.parent = parent;
      return this;
   }
}

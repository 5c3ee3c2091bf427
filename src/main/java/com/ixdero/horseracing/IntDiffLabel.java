/*
 * A red-black tree that orders int keys ascending by subtracting one key from the other.
 */
package com.ixdero.horseracing;

class IntDiffLabel extends RedBlackTree {
   @Override
   public final int compare(int key1, int key2) {
      return key1 - key2;
   }

   public final IntDiffLabel init() {
      super.initialize();
      return this;
   }
}

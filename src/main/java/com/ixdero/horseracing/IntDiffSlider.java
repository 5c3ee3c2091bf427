/*
 * A tree that orders int keys ascending by subtracting one key from the other.
 */
package com.ixdero.horseracing;

class IntDiffSlider extends RedBlackTree2 {
   @Override
   public final int compareKeys(int key1, int key2) {
      return key1 - key2;
   }

   public final IntDiffSlider init() {
      super.self();
      return this;
   }
}

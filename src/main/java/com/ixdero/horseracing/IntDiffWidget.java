/*
 * An int-keyed map that orders keys ascending by subtracting one key from the other.
 */
package com.ixdero.horseracing;

class IntDiffWidget extends IntTreeMap {
   @Override
   public final int compare(int key1, int key2) {
      return key1 - key2;
   }

   public final IntDiffWidget init() {
      super.self();
      return this;
   }
}

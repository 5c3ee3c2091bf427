/*
 * A tree node keyed by a string, holding a float array and a count with left, right and parent
 * links; set fills everything except the child links.
 */
package com.ixdero.horseracing;

class FloatNode {
   String text = "";
   FloatNode left = null;
   FloatNode right = null;
   float[] values = CommonUtils.emptyFloatArray;
   int count = 0;
   FloatNode parent = null;

   public final FloatNode set(String key, float[] values, int count, FloatNode parent) {
      this.text = key;
      this.values = values;
      this.count = count;
      this.parent = parent;
      return this;
   }
}

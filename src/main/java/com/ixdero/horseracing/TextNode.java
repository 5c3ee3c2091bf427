/*
 * A tree node keyed by a string, holding one float and a count with left, right and parent links;
 * set leaves the child links alone.
 */
package com.ixdero.horseracing;

class TextNode {
   String text = "";
   TextNode left = null;
   TextNode right = null;
   float value = 0.0f;
   int count = 0;
   TextNode parent = null;

   public final TextNode set(String key, float value, int count, TextNode parent) {
      this.text = key;
      this.value = value;
      this.count = count;
      this.parent = parent;
      return this;
   }
}

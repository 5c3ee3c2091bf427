/*
 * String-keyed tree node with parent link and height, holding a texture.
 */
package com.ixdero.horseracing;

class StringNode {
  String key = "";
  StringNode left = null;
  StringNode right = null;
  GLTexture value = null;
  int height = 0;
  StringNode parent = null;

  public final StringNode set(String k, GLTexture v, int h, StringNode p) {
    key = k;
    value = v;
    height = h;
    parent = p;
    return this;
  }

  /**
   * Walks to the in-order predecessor: the rightmost node of the left subtree, else the nearest
   * ancestor entered from its right child; null for the smallest key.
   */
  public final StringNode next() {
    StringNode t = this.left;
    if (t != null) {
      while (t.right != null) {
        t = t.right;
      }
      return t;
    }
    t = this;
    StringNode p = this.parent;
    while (p != null && t == p.left) {
      t = p;
      p = p.parent;
    }
    return p;
  }

  public final GLTexture getValue() {
    return this.value;
  }
}

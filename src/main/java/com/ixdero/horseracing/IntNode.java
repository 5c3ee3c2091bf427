/*
 * Int-keyed tree node with parent link and height, holding a texture; set fills four fields and
 * returns itself.
 */
package com.ixdero.horseracing;

class IntNode {
  int key = 0;
  IntNode left = null;
  IntNode right = null;
  GLTexture value = null;
  int height = 0;
  IntNode parent = null;

  public final IntNode set(int k, GLTexture v, int h, IntNode p) {
    key = k;
    value = v;
    height = h;
    parent = p;
    return this;
  }
}

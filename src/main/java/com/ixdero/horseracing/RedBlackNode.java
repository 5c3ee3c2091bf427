/*
 * Plain holder of an int key, its Data value, its child and parent links, and its colour. init
 * sets every field except the children, which start as null.
 */
package com.ixdero.horseracing;

/**
 * Node of RedBlackTree2: color -1 is red and 1 black.
 */
class RedBlackNode {
    int key = 0;
    RedBlackNode left = null;
    RedBlackNode right = null;
    Data value = null;
    int color = 0;
    RedBlackNode parent = null;

    public final RedBlackNode init(int key, Data value, int color, RedBlackNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}

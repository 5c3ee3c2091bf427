/*
 * Red-black tree with int keys, whose order is supplied by a subclass through compareKeys. insert
 * walks from the root to an empty slot, attaches a node coloured -1 and calls fixAfterInsert.
 * fixAfterInsert recolours nodes and uses rotateLeft and rotateRight until no node coloured -1 has
 * a parent coloured -1, then colours the root 1. Nodes keep parent links, and both rotations
 * update those links and the root field.
 */
package com.ixdero.horseracing;

abstract class RedBlackTree2 {
    RedBlackNode root = null;

    public final RedBlackTree2 self() {
        return this;
    }

    /**
     * Returns false and leaves the tree unchanged when compareKeys reports an equal key, and true
     * after attaching a new node. cmp keeps the last comparison, so the new node goes on the side
     * where the walk stopped.
     */
    public final boolean insert(int i, Data value) {
        int cmp = 0;
        RedBlackNode parent = null;
        RedBlackNode current = root;
        while (current != null) {
            cmp = compareKeys(i, current.key);
            if (cmp > 0) {
                parent = current;
                current = current.right;
            } else if (cmp < 0) {
                parent = current;
                current = current.left;
            } else {
                return false;
            }
        }
        // New nodes start red (-1); black is 1.
        RedBlackNode newNode = new RedBlackNode().init(i, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.right = newNode;
            } else {
                parent.left = newNode;
            }
            fixAfterInsert(newNode);
        } else {
            // The first node becomes the root without a fix pass and keeps colour -1. The fix pass
            // after the next insert ends by setting the root to 1.
            root = newNode;
        }
        return true;
    }

    /**
     * Climbs from the new node while its parent is coloured -1. gc starts as the grandparent's
     * left child and is switched to the right child when the parent is the left one, so in both
     * branches it holds the uncle. The method always returns 0.
     */
    public final int fixAfterInsert(RedBlackNode node) {
        while (true) {
            RedBlackNode parent = node.parent;
            if (parent == null || parent.color != -1) break;
            RedBlackNode grandparent = parent.parent;
            if (grandparent == null) break;
            RedBlackNode gc = grandparent.left;
            if (parent == gc) {
                gc = grandparent.right;
                // Uncle coloured -1: the parent and uncle become 1 and the grandparent becomes -1,
                // then the loop continues from the grandparent, two levels up.
                if (gc != null && gc.color == -1) {
                    parent.color = 1;
                    gc.color = 1;
                    node = gc.parent;
                    node.color = -1;
                } else {
                    // Uncle missing or coloured 1: an inner child is first rotated to the outside,
                    // so that a single rotation at the grandparent completes the fix. For example,
                    // a right child of a left parent is rotated left at the parent.
                    if (node == parent.right) {
                        rotateLeft(parent);
                        node = parent;
                    }
                    // The parent becomes 1 and the grandparent -1, then the grandparent is rotated
                    // so the parent takes its place. The next check sees a parent coloured 1 and
                    // stops.
                    RedBlackNode t = node.parent;
                    t.color = 1;
                    t = t.parent;
                    t.color = -1;
                    rotateRight(t);
                }
            } else if (gc != null && gc.color == -1) {
                parent.color = 1;
                gc.color = 1;
                node = gc.parent;
                node.color = -1;
            } else {
                // Mirror case for a parent that is the right child of the grandparent.
                if (node == parent.left) {
                    rotateRight(parent);
                    node = parent;
                }
                RedBlackNode t = node.parent;
                t.color = 1;
                t = t.parent;
                t.color = -1;
                rotateLeft(t);
            }
        }
        // The root is forced to 1 even when the recolouring case leaves it at -1.
        root.color = 1;
        return 0;
    }

    /**
     * pivot (node.right) must be non-null. The pivot takes node's place under node's parent, or
     * becomes the root; node becomes its left child, and pivot's old left subtree becomes node's
     * right subtree. Returns 0.
     */
    public final int rotateLeft(RedBlackNode node) {
        RedBlackNode pivot = node.right;
        RedBlackNode sub = pivot.left;
        node.right = sub;
        if (sub != null) {
            sub.parent = node;
        }
        pivot.parent = node.parent;
        RedBlackNode parent = node.parent;
        if (parent != null) {
            if (node == parent.left) {
                parent.left = pivot;
            } else {
                parent.right = pivot;
            }
        } else {
            root = pivot;
        }
        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * Mirror of rotateLeft: node.left must be non-null and becomes the root of the subtree.
     * Returns 0.
     */
    public final int rotateRight(RedBlackNode node) {
        RedBlackNode pivot = node.left;
        RedBlackNode sub = pivot.right;
        node.left = sub;
        if (sub != null) {
            sub.parent = node;
        }
        pivot.parent = node.parent;
        RedBlackNode parent = node.parent;
        if (parent != null) {
            if (node == parent.right) {
                parent.right = pivot;
            } else {
                parent.left = pivot;
            }
        } else {
            root = pivot;
        }
        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    /**
     * The sign decides the direction: positive goes right, negative goes left, and zero means the
     * key is already present.
     */
    public abstract int compareKeys(int a, int b);
}

/*
 * Maps int keys to GLTexture values in a red-black tree ordered by the subclass's compare. Node
 * colour lives in the height field, -1 for red and 1 for black. put descends from the root,
 * replacing an equal key's value or linking a new red node and calling fixUp, which recolours and
 * rotates through rotateLeft and rotateRight; find and get walk the same path.
 */
package com.ixdero.horseracing;

// ============================================================
// Class: RedBlackTree — Red-black balanced binary search tree
// with int keys and GLTexture values.
// Abstract method: compare() — for key comparison.
// ============================================================
abstract class RedBlackTree {

    // ── Fields ──
    IntNode root = null;

    // ── Initialization ──
    public final RedBlackTree initialize() {
        return this;
    }

    // ── Key comparison ──
    public abstract int compare(int a, int b);

    // ── Lookup ──
    public final IntNode find(int key) {
        IntNode node;
        int cmp;
        // A positive compare(key, node.key) steps left and a negative one right, matching put; the
        // loop stops on the equal node or null.
        for (node = this.root; node != null; node = cmp > 0 ? node.left : node.right) {
            cmp = compare(key, node.key);
            if (cmp == 0) {
                break;
            }
        }
        return node;
    }

    public final GLTexture get(int key) {
        IntNode found = find(key);
        if (found != null) {
            return found.value;
        }
        return null;
    }

    // ── Red-black fix-up ──
    public final int fixUp(IntNode node) {
        // Runs while the parent is red and a grandparent exists. A red uncle turns parent and
        // uncle black and the grandparent red, then moves up two levels; a black or missing uncle
        // is fixed by rotations.
        while (node.parent != null && node.parent.height == -1 && node.parent.parent != null) {
            if (node.parent == node.parent.parent.right) {
                if (node.parent.parent.left == null || node.parent.parent.left.height != -1) {
                    // An inner child is first rotated outward so one rotation at the grandparent
                    // finishes.
                    if (node == node.parent.left) {
                        rotateRight(node.parent);
                        node = node.right;
                    }
                    node.parent.height = 1;
                    node.parent.parent.height = -1;
                    rotateLeft(node.parent.parent);
                } else {
                    node.parent.height = 1;
                    node.parent.parent.left.height = 1;
                    node = node.parent.parent;
                    node.height = -1;
                }
            } else if (node.parent.parent.right == null || node.parent.parent.right.height != -1) {
                if (node == node.parent.right) {
                    rotateLeft(node.parent);
                    node = node.left;
                }
                node.parent.height = 1;
                node.parent.parent.height = -1;
                rotateRight(node.parent.parent);
            } else {
                node.parent.height = 1;
                node.parent.parent.right.height = 1;
                node = node.parent.parent;
                node.height = -1;
            }
        }
        // Forces the root black, ending any red that climbed to the top.
        this.root.height = 1;
        return 0;
    }

    // ── Rotations ──
    public final int rotateRight(IntNode node) {
        // Requires node.left non-null: that child takes node's place under its parent or as root,
        // node becomes its right child and receives its old right subtree as node.left.
        IntNode left = node.left;
        node.left = node.left.right;
        if (node.left != null) {
            node.left.parent = node;
        }
        left.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = left;
            } else {
                node.parent.left = left;
            }
        } else {
            this.root = left;
        }
        left.right = node;
        node.parent = left;
        return 0;
    }

    /**
     * Mirror of rotateRight; requires node.right non-null.
     */
    public final int rotateLeft(IntNode node) {
        IntNode right = node.right;
        node.right = node.right.left;
        if (node.right != null) {
            node.right.parent = node;
        }
        right.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = right;
            } else {
                node.parent.right = right;
            }
        } else {
            this.root = right;
        }
        right.left = node;
        node.parent = right;
        return 0;
    }

    // ── Insert ──
    public final boolean put(int key, GLTexture value) {
        IntNode node = this.root;
        int cmp = 0;
        IntNode parent = null;
        boolean isNew = true;

        // cmp keeps the last comparison, telling which side of parent the new node goes.
        while (node != null) {
            cmp = compare(key, node.key);
            if (cmp > 0) {
                parent = node;
                node = node.left;
            } else if (cmp < 0) {
                parent = node;
                node = node.right;
            } else {
                isNew = false;
                break;
            }
        }

        if (isNew) {
            IntNode newNode = new IntNode().set(key, value, -1, parent);
            if (parent != null) {
                if (cmp > 0) {
                    parent.left = newNode;
                } else {
                    parent.right = newNode;
                }
                fixUp(newNode);
            } else {
                this.root = newNode;
            }
        } else {
            // An existing key keeps its node and colour; only the value changes and put returns
            // false.
            node.value = value;
        }
        return isNew;
    }
}

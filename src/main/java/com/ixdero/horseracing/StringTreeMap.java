/*
 * Maps String keys to Object values in a red-black search tree ordered by the subclass's compare.
 * insert, which put also reaches, either overwrites the value of an equal key or links a new red
 * node and calls fixAfterInsert to recolor and rotate. findNode, containsKey and first read the
 * tree. In each node parent is the parent link, firstChild the subtree for positive compares, and
 * nextSibling the one for negative compares.
 */
package com.ixdero.horseracing;

// Red-black tree keyed by strings; a node kind of -1 marks a red node, 1 a black one
abstract class StringTreeMap {
    TreeNode root;

    StringTreeMap() {
        this.root = null;
    }

    public final StringTreeMap self() {
        return this;
    }

    public final boolean containsKey(final String s) {
        return this.findNode(s) != null;
    }

    /**
     * Returns the node that compares as 0 with s, or null; on an empty tree the loop never runs.
     */
    public final TreeNode findNode(final String s) {
        TreeNode nextSibling;
        for (TreeNode root = this.root; root != null; root = nextSibling) {
            final int compare = this.compare(s, root.name);
            if (compare > 0) {
                nextSibling = root.firstChild;
            } else {
                if (compare >= 0) {
                    return root;
                }
                nextSibling = root.nextSibling;
            }
        }
        return null;
    }

    /**
     * Follows nextSibling from the root to its end, which reaches the extreme node on the
     * negative-compare side. When compare is negative for an earlier-sorting first string, that
     * node holds the smallest key. Returns null on an empty tree.
     */
    public final TreeNode first() {
        TreeNode root = this.root;
        if (root == null) {
            return null;
        }
        while (true) {
            final TreeNode nextSibling = root.nextSibling;
            if (nextSibling == null) {
                break;
            }
            root = nextSibling;
        }
        return root;
    }

    public final boolean put(final String s, final Object o) {
        return this.insert(s, o);
    }

    /**
     * A red uncle triggers recoloring and a climb to the grandparent. A black or missing uncle
     * triggers at most two rotations, after which the parent is black and the loop ends. Returns
     * 0.
     */
    public final int fixAfterInsert(TreeNode treeNode) {
        TreeNode parent;
        while ((parent = treeNode.parent) != null && parent.kind == -1) {
            final TreeNode parent2 = parent.parent;
            if (parent2 == null) {
                break;
            }
            final TreeNode nextSibling = parent2.nextSibling;
            // The parent is the grandparent's nextSibling, so the uncle is the grandparent's
            // firstChild; the else branch swaps the sides.
            if (parent == nextSibling) {
                final TreeNode firstChild = parent2.firstChild;
                if (firstChild != null && firstChild.kind == -1) {
                    parent.kind = 1;
                    firstChild.kind = 1;
                    treeNode = firstChild.parent;
                    treeNode.kind = -1;
                } else {
                    // An inner node is rotated above its parent first, and the old parent becomes
                    // the node that the outer-case rotation works from.
                    if (treeNode == parent.firstChild) {
                        this.rotateLeft(treeNode = parent);
                    }
                    final TreeNode parent3 = treeNode.parent;
                    parent3.kind = 1;
                    final TreeNode parent4 = parent3.parent;
                    parent4.kind = -1;
                    this.rotateRight(parent4);
                }
            } else {
                if (nextSibling != null && nextSibling.kind == -1) {
                    parent.kind = 1;
                    nextSibling.kind = 1;
                    treeNode = nextSibling.parent;
                    treeNode.kind = -1;
                    continue;
                }
                if (treeNode == parent.nextSibling) {
                    this.rotateRight(treeNode = parent);
                }
                final TreeNode parent5 = treeNode.parent;
                parent5.kind = 1;
                final TreeNode parent6 = parent5.parent;
                parent6.kind = -1;
                this.rotateLeft(parent6);
            }
        }
        this.root.kind = 1;
        return 0;
    }

    /**
     * Each call builds a new ProgramBuilder with this map as its source.
     */
    public final ProgramBuilder iterator() {
        return new ProgramBuilder().setSource(this);
    }

    /**
     * Lifts the node's firstChild into its place. That child's nextSibling subtree becomes the
     * node's firstChild, and the node becomes the child's nextSibling; key order is unchanged.
     */
    public final int rotateLeft(final TreeNode treeNode) {
        final TreeNode firstChild = treeNode.firstChild;
        final TreeNode firstChild2 = treeNode.firstChild = firstChild.nextSibling;
        if (firstChild2 != null) {
            firstChild2.parent = treeNode;
        }
        firstChild.parent = treeNode.parent;
        final TreeNode parent = treeNode.parent;
        if (parent != null) {
            if (treeNode == parent.firstChild) {
                parent.firstChild = firstChild;
            } else {
                parent.nextSibling = firstChild;
            }
        } else {
            this.root = firstChild;
        }
        firstChild.nextSibling = treeNode;
        treeNode.parent = firstChild;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts nextSibling, and that child's firstChild subtree moves across to
     * the node.
     */
    public final int rotateRight(final TreeNode treeNode) {
        final TreeNode nextSibling = treeNode.nextSibling;
        final TreeNode nextSibling2 = treeNode.nextSibling = nextSibling.firstChild;
        if (nextSibling2 != null) {
            nextSibling2.parent = treeNode;
        }
        nextSibling.parent = treeNode.parent;
        final TreeNode parent = treeNode.parent;
        if (parent != null) {
            if (treeNode == parent.firstChild) {
                parent.firstChild = nextSibling;
            } else {
                parent.nextSibling = nextSibling;
            }
        } else {
            this.root = nextSibling;
        }
        nextSibling.firstChild = treeNode;
        treeNode.parent = nextSibling;
        return 0;
    }

    /**
     * An equal key has its value replaced and the call returns false, while true means a new node
     * was linked. Example: with a compare that returns 0 for equal strings, insert("a", 1) then
     * insert("a", 2) returns true, then false, and leaves 2 stored.
     */
    public final boolean insert(final String s, final Object value) {
        TreeNode treeNode = null;
        TreeNode treeNode2 = this.root;
        int compare = 0;
        TreeNode treeNode3;
        while (treeNode2 != null) {
            compare = this.compare(s, treeNode2.name);
            if (compare > 0) {
                treeNode3 = treeNode2.firstChild;
            } else {
                if (compare >= 0) {
                    treeNode2.value = value;
                    return false;
                }
                treeNode3 = treeNode2.nextSibling;
            }
            treeNode = treeNode2;
            treeNode2 = treeNode3;
        }
        final TreeNode init = new TreeNode().init(s, value, -1, treeNode);
        if (treeNode != null) {
            if (compare > 0) {
                treeNode.firstChild = init;
            } else {
                treeNode.nextSibling = init;
            }
            this.fixAfterInsert(init);
        } else {
            // The first node becomes root while still red; only a later fixAfterInsert blackens
            // it.
            this.root = init;
        }
        return true;
    }

    /**
     * Must give a consistent total order: a positive result goes down firstChild, a negative one
     * down nextSibling, and 0 is a match.
     */
    public abstract int compare(final String p0, final String p1);
}

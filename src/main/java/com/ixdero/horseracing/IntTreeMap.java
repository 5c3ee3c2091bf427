/*
 * Stores Data values under int keys in a red-black search tree ordered by the subclass's compare.
 * put descends from root to a leaf, links a new red node, then fixAfterInsert recolors and rotates
 * until no red node has a red parent; findNode and get reuse the same descent. In every node child
 * holds the parent link, prev the subtree for keys where compare is positive and next the one
 * where it is negative.
 */
package com.ixdero.horseracing;

// Red-black tree keyed by ints; a node depth of -1 marks a red node, 1 a black one
abstract class IntTreeMap {
    TreeNode2 root;

    IntTreeMap() {
        this.root = null;
    }

    public final IntTreeMap self() {
        return this;
    }

    /**
     * Returns false when compare gives 0 against a stored key, and the stored data is kept.
     * Returns true once a new node is linked in.
     */
    public final boolean put(final int n, final Data data) {
        TreeNode2 treeNode = null;
        TreeNode2 treeNode2 = this.root;
        int compare = 0;
        TreeNode2 treeNode3;
        while (treeNode2 != null) {
            compare = this.compare(n, treeNode2.index);
            if (compare > 0) {
                treeNode3 = treeNode2.prev;
            } else {
                if (compare >= 0) {
                    return false;
                }
                treeNode3 = treeNode2.next;
            }
            treeNode = treeNode2;
            treeNode2 = treeNode3;
        }
        // New nodes are red, with the last visited node as parent, so black heights stay equal and
        // only a red node under a red parent can need fixing.
        final TreeNode2 init = new TreeNode2().init(n, data, -1, treeNode);
        if (treeNode != null) {
            if (compare > 0) {
                treeNode.prev = init;
            } else {
                treeNode.next = init;
            }
            this.fixAfterInsert(init);
        } else {
            // The first node skips fixAfterInsert, so it stays red until a later successful put
            // blackens the root.
            this.root = init;
        }
        return true;
    }

    public final TreeNode2 findNode(final int n) {
        TreeNode2 next;
        for (TreeNode2 root = this.root; root != null; root = next) {
            final int compare = this.compare(n, root.index);
            if (compare > 0) {
                next = root.prev;
            } else {
                if (compare >= 0) {
                    return root;
                }
                next = root.next;
            }
        }
        return null;
    }

    /**
     * A null result means either an absent key or a key stored with null data.
     */
    public final Data get(final int n) {
        final TreeNode2 node = this.findNode(n);
        return (node != null) ? node.data : null;
    }

    /**
     * While the parent is red there are two cases. A red uncle makes parent and uncle black and
     * the grandparent red, and the climb resumes from the grandparent. Otherwise an inner node is
     * first rotated outward, then the parent is blackened, the grandparent reddened and rotated
     * below it, which ends the loop.
     */
    public final int fixAfterInsert(TreeNode2 child) {
        TreeNode2 parent;
        while ((parent = child.child) != null && parent.depth == -1) {
            final TreeNode2 child2 = parent.child;
            if (child2 == null) {
                break;
            }
            final TreeNode2 next = child2.next;
            // Here the parent hangs on the grandparent's next side, so the uncle is the
            // grandparent's prev child; the else branch mirrors this with the sides swapped.
            if (parent == next) {
                final TreeNode2 prev = child2.prev;
                if (prev != null && prev.depth == -1) {
                    parent.depth = 1;
                    prev.depth = 1;
                    child = prev.child;
                    child.depth = -1;
                } else {
                    if (child == parent.prev) {
                        this.rotateLeft(child = parent);
                    }
                    final TreeNode2 child3 = child.child;
                    child3.depth = 1;
                    final TreeNode2 child4 = child3.child;
                    child4.depth = -1;
                    this.rotateRight(child4);
                }
            } else {
                if (next != null && next.depth == -1) {
                    parent.depth = 1;
                    next.depth = 1;
                    child = next.child;
                    child.depth = -1;
                    continue;
                }
                if (child == parent.next) {
                    this.rotateRight(child = parent);
                }
                final TreeNode2 child5 = child.child;
                child5.depth = 1;
                final TreeNode2 child6 = child5.child;
                child6.depth = -1;
                this.rotateLeft(child6);
            }
        }
        // Recoloring can redden the root when the climb reaches it; setting it black adds one
        // black level to every path.
        this.root.depth = 1;
        return 0;
    }

    /**
     * Lifts the node's prev child into its place. That child's next subtree becomes the node's
     * prev, the child takes over the node's parent link (or becomes root), and the node becomes
     * the child's next. Key order is unchanged; returns 0.
     */
    public final int rotateLeft(final TreeNode2 treeNode2) {
        final TreeNode2 prev = treeNode2.prev;
        final TreeNode2 prev2 = treeNode2.prev = prev.next;
        if (prev2 != null) {
            prev2.child = treeNode2;
        }
        prev.child = treeNode2.child;
        final TreeNode2 child = treeNode2.child;
        if (child != null) {
            if (treeNode2 == child.next) {
                child.next = prev;
            } else {
                child.prev = prev;
            }
        } else {
            this.root = prev;
        }
        prev.next = treeNode2;
        treeNode2.child = prev;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts the next child, and that child's prev subtree moves across to
     * become the node's next.
     */
    public final int rotateRight(final TreeNode2 treeNode2) {
        final TreeNode2 next = treeNode2.next;
        final TreeNode2 next2 = treeNode2.next = next.prev;
        if (next2 != null) {
            next2.child = treeNode2;
        }
        next.child = treeNode2.child;
        final TreeNode2 child = treeNode2.child;
        if (child != null) {
            if (treeNode2 == child.prev) {
                child.prev = next;
            } else {
                child.next = next;
            }
        } else {
            this.root = next;
        }
        next.prev = treeNode2;
        treeNode2.child = next;
        return 0;
    }

    /**
     * Must give a consistent total order. A positive result sends the first key down prev, a
     * negative one down next, and 0 means the keys match.
     */
    public abstract int compare(final int p0, final int p1);
}

/*
 * A tree node whose children form a singly linked list through firstChild and nextSibling, with
 * each node pointing back to its parent. It carries a name, a value and an integer kind.
 */
package com.ixdero.horseracing;

class TreeNode {
    TreeNode parent;
    TreeNode nextSibling;
    Object value;
    String name;
    TreeNode firstChild;
    int kind;

    TreeNode() {
        name = "";
        firstChild = null;
        nextSibling = null;
        value = null;
        kind = 0;
        parent = null;
    }

    /**
     * Sets the fields only; it does not link the node into the parent's list of children.
     */
    public final TreeNode init(String str, Object obj, int i, TreeNode treeNode) {
        name = str;
        value = obj;
        kind = i;
        parent = treeNode;
        return this;
    }

    // Returns the last node along firstChild's nextSibling chain, otherwise the
    // first ancestor that is not reached through its firstChild link.
    public final TreeNode findSuccessor() {
        if (firstChild != null) {
            TreeNode node = firstChild;
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
            return node;
        }
        // Climbs the tree for as long as the current node is its parent's first child.
        TreeNode child = this;
        TreeNode node = parent;
        while (node != null && child == node.firstChild) {
            child = node;
            node = node.parent;
        }
        return node;
    }
}

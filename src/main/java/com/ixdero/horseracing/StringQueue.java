/*
 * Walks TreeNode names in successor order: pop returns the head's name and advances head through
 * findSuccessor. Check hasNext first, since pop dereferences head.
 */
package com.ixdero.horseracing;

class StringQueue {
    TreeNode head;

    StringQueue() {
        head = null;
    }

    final public StringQueue setHead(TreeNode treeNode) {
        head = treeNode;
        return this;
    }

    final public boolean hasNext() {
        return this.head != null;
    }

    final public String pop() {
        TreeNode treeNode = head;
        head = treeNode.findSuccessor();
        return treeNode.name;
    }
}

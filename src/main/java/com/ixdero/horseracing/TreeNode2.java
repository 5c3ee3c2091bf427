package com.ixdero.horseracing;

class TreeNode2 {
    int index = 0;
    TreeNode2 next = null;
    TreeNode2 prev = null;
    Data data = null;
    int depth = 0;
    TreeNode2 child = null;

    /**
     * Sets index, data, depth and child. prev and next are left unchanged.
     */
    public final TreeNode2 init(int i, Data data2, int i2, TreeNode2 treeNode2) {
        this.index = i;
        this.data = data2;
        this.depth = i2;
        this.child = treeNode2;
        return this;
    }
}

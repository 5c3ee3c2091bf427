/*
 * Maps names to float values in an unbalanced binary search tree of TextNode. get, containsKey and
 * put all walk the same path down from root, so each call costs the depth of the tree. Keys
 * inserted in sorted order build a chain as deep as the number of entries.
 */
package com.ixdero.horseracing;

/**
 * Float uniforms by name, in String.compareTo order; a greater name goes under left.
 */
class FloatMap {
    TextNode root = null;

    public final FloatMap init() {
        return this;
    }

    public final TextNode findNode(String key) {
        TextNode node = root;
        while (node != null) {
            int compare = key.compareTo(node.text);
            if (compare == 0) {
                return node;
            }
            // For example, with "m" at the root, "z" is stored under left and "a" under right.
            node = compare > 0 ? node.left : node.right;
        }
        return null;
    }

    public final boolean containsKey(String key) {
        return findNode(key) != null;
    }

    /**
     * A missing name gives 0.
     */
    public final float get(String key) {
        TextNode node = findNode(key);
        return node != null ? node.value : 0.0f;
    }

    /**
     * A name already present takes the new value and false is returned.
     */
    public final boolean put(String key, float value) {
        TextNode parent = null;
        TextNode node = root;
        int compare = 0;
        while (node != null) {
            compare = key.compareTo(node.text);
            if (compare == 0) {
                node.value = value;
                return false;
            }
            parent = node;
            node = compare > 0 ? node.left : node.right;
        }
        // The new node records its parent. compare, still holding the result of the loop's last
        // step, decides which child slot of parent receives it.
        node = new TextNode().set(key, value, 0, parent);
        if (parent == null) {
            root = node;
        } else if (compare > 0) {
            parent.left = node;
        } else {
            parent.right = node;
        }
        return true;
    }
}

package com.ixdero.horseracing;

/**
 * Float-array uniforms by name, in String.compareTo order; a greater name goes under left. The
 * arrays are stored as given, not copied.
 */
class FloatArrayMap {
    FloatNode root = null;

    public final FloatArrayMap init() {
        return this;
    }

    public final FloatNode findNode(String key) {
        FloatNode node = root;
        while (node != null) {
            int compare = key.compareTo(node.text);
            if (compare == 0) {
                return node;
            }
            node = compare > 0 ? node.left : node.right;
        }
        return null;
    }

    public final boolean containsKey(String key) {
        return findNode(key) != null;
    }

    public final float[] get(String key) {
        FloatNode node = findNode(key);
        return node != null ? node.values : null;
    }

    /**
     * A name already present takes the new array and false is returned.
     */
    public final boolean put(String key, float[] values) {
        FloatNode parent = null;
        FloatNode node = root;
        int compare = 0;
        while (node != null) {
            compare = key.compareTo(node.text);
            if (compare == 0) {
                node.values = values;
                return false;
            }
            parent = node;
            node = compare > 0 ? node.left : node.right;
        }
        node = new FloatNode().set(key, values, 0, parent);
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

package com.ixdero.horseracing;

/**
 * JSON object members by name, in String.compareTo order. A greater name goes under left, as
 * ObjectNode.nextNode expects, so the walk from the rightmost node runs in ascending order.
 */
class JsonMap {
    ObjectNode root = null;

    public final JsonMap init() {
        return this;
    }

    public final ObjectNode findNode(String key) {
        ObjectNode node = root;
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

    public final SerializableText get(String key) {
        ObjectNode node = findNode(key);
        return node != null ? node.payload : null;
    }

    /**
     * A name already present takes the new value and false is returned.
     */
    public final boolean put(String key, SerializableText value) {
        ObjectNode parent = null;
        ObjectNode node = root;
        int compare = 0;
        while (node != null) {
            compare = key.compareTo(node.text);
            if (compare == 0) {
                node.payload = value;
                return false;
            }
            parent = node;
            node = compare > 0 ? node.left : node.right;
        }
        node = new ObjectNode().set(key, value, 0, parent);
        if (parent == null) {
            root = node;
        } else if (compare > 0) {
            parent.left = node;
        } else {
            parent.right = node;
        }
        return true;
    }

    public final MapIterator iterator() {
        ObjectNode first = root;
        while (first != null && first.right != null) {
            first = first.right;
        }
        return new MapIterator().setNode(first);
    }
}

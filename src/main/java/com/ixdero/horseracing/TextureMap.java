package com.ixdero.horseracing;

/**
 * Textures by uniform name, in String.compareTo order. A greater name goes under left, as
 * StringNode.next expects, so the walk from the rightmost node runs in ascending order.
 */
class TextureMap {
    StringNode root = null;

    public final TextureMap init() {
        return this;
    }

    public final StringNode findNode(String key) {
        StringNode node = root;
        while (node != null) {
            int compare = key.compareTo(node.key);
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

    public final GLTexture get(String key) {
        StringNode node = findNode(key);
        return node != null ? node.value : null;
    }

    /**
     * A name already present takes the new texture and false is returned.
     */
    public final boolean put(String key, GLTexture value) {
        StringNode parent = null;
        StringNode node = root;
        int compare = 0;
        while (node != null) {
            compare = key.compareTo(node.key);
            if (compare == 0) {
                node.value = value;
                return false;
            }
            parent = node;
            node = compare > 0 ? node.left : node.right;
        }
        node = new StringNode().set(key, value, 0, parent);
        if (parent == null) {
            root = node;
        } else if (compare > 0) {
            parent.left = node;
        } else {
            parent.right = node;
        }
        return true;
    }

    public final Iterator2 iterator() {
        StringNode first = root;
        while (first != null && first.right != null) {
            first = first.right;
        }
        return new Iterator2().setNode(first);
    }
}

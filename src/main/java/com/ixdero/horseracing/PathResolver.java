/*
 * String list whose resolvePath passes base, followed by its elements as an array, to
 * CommonUtils.join.
 */
package com.ixdero.horseracing;

class PathResolver extends StringList {
    public final PathResolver reset() {
        super.self();
        return this;
    }

    public final String resolvePath(String base) {
        return CommonUtils.join(base, toArray());
    }
}

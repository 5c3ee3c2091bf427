/*
 * StringTreeMap ordered by String.compareTo, which compares UTF-16 code units, so "10" sorts
 * before "9".
 */
package com.ixdero.horseracing;

class NaturalStringComparator extends StringTreeMap {
    @Override
    public final int compare(String a, String b) {
        return a.compareTo(b);
    }

    public final NaturalStringComparator reset() {
        super.self();
        return this;
    }
}

/*
 * Sets the accessor's source to a new NaturalStringComparator, a StringTreeMap ordered by
 * String.compareTo.
 */
package com.ixdero.horseracing;

class ComparatorConfig extends SettingsAccessor {
    public final ComparatorConfig useStringOrder() {
        super.setSource(new NaturalStringComparator().reset());
        return this;
    }
}

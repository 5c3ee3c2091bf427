// Stand-in for Firebase Realtime Database's ServerValue, which can't be had here:
// an increment that the in-memory database adds to the number stored at the path written.
package com.google.firebase.database;

public final class ServerValue {
    private final Number delta;

    private ServerValue(Number delta) {
        this.delta = delta;
    }

    public static Object increment(long delta) {
        return new ServerValue(delta);
    }

    public static Object increment(double delta) {
        return new ServerValue(delta);
    }

    /** The stored value plus the increment; a missing or non-number value counts as 0. */
    public Object addTo(Object current) {
        Number base = current instanceof Number ? (Number) current : Long.valueOf(0);
        if (base instanceof Long && delta instanceof Long) return base.longValue() + delta.longValue();
        return base.doubleValue() + delta.doubleValue();
    }
}

// Stand-in for Firebase Realtime Database's ServerValue (minified name), which can't be had here:
// an increment that the in-memory database adds to the number stored at the path written.
package o2;

public final class g_2 {
    private final Number delta;

    private g_2(Number delta) {
        this.delta = delta;
    }

    /** increment(long) */
    public static Object d(long delta) {
        return new g_2(delta);
    }

    /** increment(double) */
    public static Object c(double delta) {
        return new g_2(delta);
    }

    /** The stored value plus the increment; a missing or non-number value counts as 0. */
    public Object addTo(Object current) {
        Number base = current instanceof Number ? (Number) current : Long.valueOf(0);
        if (base instanceof Long && delta instanceof Long) return base.longValue() + delta.longValue();
        return base.doubleValue() + delta.doubleValue();
    }
}

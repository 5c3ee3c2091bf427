// Stand-in for Play Age Signals' result, which can't be had here: the answer for a device without
// an age signal, with no status and no age bounds.
package J1;

public final class AgeSignalsResult {
    AgeSignalsResult() {
    }

    /** ageLower */
    public Integer a() {
        return null;
    }

    /** ageUpper */
    public Integer b() {
        return null;
    }

    /** userStatus */
    public Integer f() {
        return null;
    }
}

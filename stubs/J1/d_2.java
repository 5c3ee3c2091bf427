// Stand-in for Play Age Signals' request (minified name), which can't be had here. It carries
// nothing.
package J1;

public final class d_2 {
    private d_2() {
    }

    /** builder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        /** build */
        public d_2 a() {
            return new d_2();
        }
    }
}

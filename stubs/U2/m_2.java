// Stand-in for Firebase Remote Config's settings (minified name), which can't be had here. The
// stand-in config fetches nothing, so the fetch interval is not kept.
package U2;

public class m_2 {
    private m_2() {
    }

    /** The settings builder. */
    public static class b_2 {
        /** setMinimumFetchIntervalInSeconds */
        public b_2 d(long seconds) {
            return this;
        }

        /** build */
        public m_2 c() {
            return new m_2();
        }
    }
}

// Stand-in for a minified leftover of the build tools (androidx.core.app.f_2) that BaseGameActivity
// calls with an engine activity callback; the class can't be had here, and it does nothing.
package androidx.core.app;

public final class f_2 {
    private f_2() {
    }

    public static void a(Object callback) {
    }
}

// Stand-in for FirebaseApp (minified name), which can't be had here: one app for the process.
package R1;

import android.content.Context;

public final class f_2 {
    private static f_2 app;

    private f_2() {
    }

    /** initializeApp */
    public static synchronized f_2 q(Context context) {
        if (app == null) app = new f_2();
        return app;
    }
}

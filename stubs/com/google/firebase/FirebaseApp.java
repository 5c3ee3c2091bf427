// Stand-in for FirebaseApp, which can't be had here: one app for the process.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp app;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (app == null) app = new FirebaseApp();
        return app;
    }
}

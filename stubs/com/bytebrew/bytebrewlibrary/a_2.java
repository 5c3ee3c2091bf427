// Stand-in for the ByteBrew analytics SDK's start call (minified name), which can't be had here:
// there is no analytics service, so it does nothing.
package com.bytebrew.bytebrewlibrary;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** Starts ByteBrew with the game id, secret key and engine name. */
    public static void a(String gameId, String secretKey, String engine, Activity activity) {
    }
}

/*
 * Hands a game id, secret key, platform name and the game's current activity to the ByteBrew
 * library on that activity's UI thread, and swallows any exception the call throws.
 */
package com.ixdero.horseracing;

import android.app.Activity;

class AnalyticsSetup {

    public AnalyticsSetup() {
    }

    public void initAnalytics() {
        // With no activity yet there is no UI thread to post to, so the call is skipped and never
        // retried here.
        Activity activity = Game.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bytebrew.bytebrewlibrary.a_2.a("YOUR_BYTEBREW_GAME_ID", "YOUR_BYTEBREW_SECRET_KEY", "Android", activity);
                        log("ByteBrew initialized successfully");
                    } catch (Exception e) {
                        // Analytics failures are ignored
                    }
                }
            });
        }

    }

    public static void log(String message) {
    }
}

/*
 * Stores the result of an asynchronous age check. requestAgeSignals posts an AgeSignalsRunnable to
 * the UI thread, and that runnable sets requested, ageRating and completed. getAgeRating returns 0
 * until completed is set.
 */
package com.ixdero.horseracing;

import android.app.Activity;

class AgeSignalsChecker {
    public boolean requested = false;
    public boolean completed = false;
    public int ageRating = 0;

    public AgeSignalsChecker() {
    }

    public static void log(String msg) {
    }

    public void requestAgeSignals() {
        Activity activity;
        if (!requested && (activity = Game.getInstance().getActivity()) != null) {
            activity.runOnUiThread(new AgeSignalsRunnable(this, activity));
        }
    }

    public int getAgeRating() {
        if (completed) {
            return ageRating;
        }
        return 0;
    }
}

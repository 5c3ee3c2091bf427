/*
 * Runs on the UI thread to start the age check and turn its result into the checker's rating. It
 * marks the checker as requested, starts the asynchronous chain through J1.c_2 and attaches two
 * listeners. The success listener maps the status and age values to a code, and every listener
 * path sets completed. An exception thrown while starting the chain is swallowed, which leaves
 * requested true and completed false.
 */
package com.ixdero.horseracing;

import J1.d_2;

import android.app.Activity;

class AgeSignalsRunnable implements Runnable {
    final AgeSignalsChecker checker;
    final Activity activity;

    AgeSignalsRunnable(AgeSignalsChecker checker, Activity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // This is set before the call starts, so later requestAgeSignals calls post nothing
            // even when starting the chain fails.
            checker.requested = true;
            J1.c_2.a(activity.getApplicationContext())
                .a(d_2.a().a())
                .addOnSuccessListener(info -> {
                    // Maps the reported status and age bounds to a rating code
                    try {
                        // This is set first, so completed is already true if a later unboxing
                        // throws; the catch then forces rating 1.
                        checker.completed = true;
                        Integer userAge = info.a();
                        Integer ageLower = info.b();
                        Integer status = info.f();
                        // A missing status gives 1, and so does any status other than 0, 1, 2, 3
                        // or 5.
                        if (status == null) {
                            checker.ageRating = 1;
                        } else if (status == 0) {
                            // For status 0 with no age, the rating is 4. With an age, 18 and up
                            // gives 4, 13 to 17 gives 3, and below 13 gives 2; for example, age 15
                            // gives 3.
                            if (userAge != null) {
                                if (userAge >= 18) {
                                    checker.ageRating = 4;
                                } else if (userAge >= 13) {
                                    checker.ageRating = 3;
                                } else {
                                    checker.ageRating = 2;
                                }
                            } else {
                                checker.ageRating = 4;
                            }
                        } else if (status == 5) {
                            // For status 5 a lower bound under 13 takes precedence over the age:
                            // ageLower 10 with userAge 20 gives 2, not 4.
                            if (ageLower != null && ageLower < 13) {
                                checker.ageRating = 2;
                            } else if (userAge != null && userAge >= 18) {
                                checker.ageRating = 4;
                            } else if (userAge != null && userAge >= 13) {
                                checker.ageRating = 3;
                            } else {
                                checker.ageRating = 1;
                            }
                        } else if (status == 1 || status == 2 || status == 3) {
                            // Statuses 1 to 3 are checked in the same order as status 5 but yield
                            // two-digit codes: 22, 44, 33, or 11 when no bound decides.
                            if (ageLower != null && ageLower < 13) {
                                checker.ageRating = 22;
                            } else if (userAge != null && userAge >= 18) {
                                checker.ageRating = 44;
                            } else if (userAge != null && userAge >= 13) {
                                checker.ageRating = 33;
                            } else {
                                checker.ageRating = 11;
                            }
                        } else {
                            checker.ageRating = 1;
                        }
                    } catch (Throwable t) {
                        checker.ageRating = 1;
                        checker.completed = true;
                    }
                })
                .addOnFailureListener(e -> {
                    // A failed task also counts as completed, with rating 1.
                    checker.ageRating = 1;
                    checker.completed = true;
                });
            AgeSignalsChecker.log("PlayAge initialized successfully");
        } catch (Exception e) {
        }
    }
}

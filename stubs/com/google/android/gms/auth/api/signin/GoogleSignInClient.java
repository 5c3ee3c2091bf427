// Stand-in for Google Sign-In's client, which can't be had here: see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** Signs the local account in, when the device has one; the intent returned opens nothing. */
    public Intent getSignInIntent() {
        if (!System.getProperty(GoogleSignIn.EMAIL_PROPERTY, "player@localhost").isEmpty()) {
            GoogleSignIn.signedIn = true;
        }
        return new Intent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = false;
        return Tasks.forResult(null);
    }
}

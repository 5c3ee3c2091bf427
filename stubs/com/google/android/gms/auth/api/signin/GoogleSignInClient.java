// Stand-in for Google Sign-In's client, which can't be had here: see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** Signs the local account in; the intent returned opens nothing. */
    public Intent getSignInIntent() {
        GoogleSignIn.signedIn = true;
        return new Intent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = false;
        return Tasks.forResult(null);
    }
}

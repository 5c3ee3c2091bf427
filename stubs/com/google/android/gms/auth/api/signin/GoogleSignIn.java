// Stand-in for Google Sign-In (play-services-auth), which can't be had here. It signs in one local
// account: its e-mail is the system property "horseracing.signin.email", or "player@localhost"
// when the property is unset, so that the cloud code runs; an empty value means the device has no
// account. Asking the client for its sign-in intent signs the account in, if there is one (the
// intent itself opens nothing), and getLastSignedInAccount answers it from then until signOut, for this process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    static final String EMAIL_PROPERTY = "horseracing.signin.email";
    static volatile boolean signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = System.getProperty(EMAIL_PROPERTY, "player@localhost");
        if (!signedIn || email.isEmpty()) return null;
        return new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}

// Stands in for Google Sign-In (play-services-auth), which cannot be had here. No Google account
// is ever signed in on this device unless test code sets one; GoogleSignInAccount itself is the
// real class from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * For test code only.
     */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}

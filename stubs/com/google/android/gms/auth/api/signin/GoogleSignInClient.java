package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient: r() revokes everything the signed-in account
 * granted the app.
 */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public void r() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account != null) {
            account.revoke(account.getGrantedScopes());
        }
    }
}

package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient: revokeAccess() revokes everything the signed-in account
 * granted the app.
 */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * Acts at once and returns nothing, unlike the library's, which returns a Task.
     */
    public void revokeAccess() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account != null) {
            account.revoke(account.getGrantedScopes());
        }
    }
}

package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for Google Sign-In's GoogleSignIn: no account is signed in and nothing is granted.
 * requestPermissions only starts the sign-in screen for a result and grants nothing itself; only a
 * test's call to signInForTesting signs an account in with scopes.
 */
public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";

    /**
     * Kept only in memory, unlike the library, whose last signed-in account survives a restart.
     */
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** For tests only: signs the account in with the scopes granted; a null email signs out. */
    public static GoogleSignInAccount signInForTesting(String email, Scope... granted) {
        signedIn = email == null ? null : new GoogleSignInAccount(email, Arrays.asList(granted));
        return signedIn;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The signed-in account, whatever it granted; null when none is signed in. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        return signedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : extension.getImpliedScopes()) {
            scopes.add(scope.getScopeUri());
        }
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms")
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The options are ignored, unlike the library.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}

package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account and the scopes granted to
 * the app. Only GoogleSignIn.signInForTesting makes one; revoking takes scopes away.
 */
public class GoogleSignInAccount {

    private final String email;
    private final Set<Scope> grantedScopes = new LinkedHashSet<>();

    GoogleSignInAccount(String email, Collection<Scope> granted) {
        this.email = email;
        grantedScopes.addAll(granted);
    }

    public String getEmail() {
        return email;
    }

    public Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(grantedScopes));
    }

    /** Takes the given scopes back from the app. */
    public void revoke(Collection<Scope> scopes) {
        grantedScopes.removeAll(scopes);
    }
}

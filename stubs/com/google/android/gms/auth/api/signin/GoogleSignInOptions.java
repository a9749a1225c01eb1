/*
 * Builder collects added extensions' implied scopes, duplicates kept; build gives the options a
 * copy.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for, gathered from
 * its extensions.
 */
public class GoogleSignInOptions {

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        public Builder addExtension(GoogleSignInOptionsExtension extension) {
            scopes.addAll(extension.getImpliedScopes());
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes));
        }
    }
}

package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptionsExtension: what an API adds to a sign-in, the
 * scopes it implies.
 */
public interface GoogleSignInOptionsExtension {

    List<Scope> getImpliedScopes();
}

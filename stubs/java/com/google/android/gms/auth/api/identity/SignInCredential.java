// Stand-in for Google Identity Services (One Tap sign-in): SignInCredential, the account picked and its ID token.
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    private final String id;
    private final String googleIdToken;
    private final String password;

    public SignInCredential(String id, String googleIdToken, String password) {
        this.id = id;
        this.googleIdToken = googleIdToken;
        this.password = password;
    }

    /** The account's email address. */
    public String getId() {
        return id;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    /** Null: the stand-in device keeps no saved passwords. */
    public String getPassword() {
        return password;
    }
}

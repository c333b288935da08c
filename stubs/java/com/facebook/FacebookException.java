// Stand-in for the Facebook SDK: FacebookException, an error reported by a Facebook login or share.
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}

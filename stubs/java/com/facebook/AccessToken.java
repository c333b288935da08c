// Stand-in for the Facebook SDK: AccessToken, a user's login token for this Facebook app, and the current one.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * Kept only in memory here, while the SDK also caches the current token on disk and restores
     * it after an app restart.
     */
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String applicationId, String userId, Date expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = new Date(expires.getTime());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return new Date(expires.getTime());
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED userId:" + userId + " expires:" + expires + "}";
    }
}

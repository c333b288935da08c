// Stand-in for the Play In-App Review library: ReviewException, why a review flow could not be requested.
package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ReviewException extends ApiException {
    private static final long serialVersionUID = 1L;

    /** The app was not installed from Google Play, so there is no store to review it in. */
    public static final int PLAY_STORE_NOT_FOUND = -1;

    public ReviewException(int errorCode) {
        super(new Status(errorCode, "Review Error Code: " + errorCode
                + (errorCode == PLAY_STORE_NOT_FOUND ? " (the Play Store did not install this app)" : "")));
    }

    public int getErrorCode() {
        return getStatusCode();
    }
}

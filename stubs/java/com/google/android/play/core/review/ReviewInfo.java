// Stand-in for the Play In-App Review library: ReviewInfo, permission to show the review flow once.
package com.google.android.play.core.review;

public final class ReviewInfo {
    private final String packageName;
    boolean used;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }

    String getPackageName() {
        return packageName;
    }
}

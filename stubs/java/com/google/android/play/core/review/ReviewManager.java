// Stand-in for the Play In-App Review library: ReviewManager. A review can be requested only when the app was
// installed by Google Play (the installer package is com.android.vending); otherwise requestReviewFlow fails with
// ReviewException(PLAY_STORE_NOT_FOUND). Both calls answer with real Tasks.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private static final String TAG = "ReviewManager";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Task<ReviewInfo> requestReviewFlow() {
        String installer = installerOf(context.getPackageName());
        if (!PLAY_STORE_PACKAGE.equals(installer)) {
            return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
        }
        return Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    /** Completes once the flow is over; like the real one it never says whether the user reviewed. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo.used) {
            Log.d(TAG, "ReviewInfo already used; no review flow shown");
        } else {
            reviewInfo.used = true;
            Log.d(TAG, "review flow shown for " + reviewInfo.getPackageName() + " over " + activity);
        }
        return Tasks.forResult(null);
    }

    /** The package that installed packageName: the install source on API 30+, else the installer name. */
    @SuppressWarnings("deprecation")
    private String installerOf(String packageName) {
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                String installer = pm.getInstallSourceInfo(packageName).getInstallingPackageName();
                if (installer != null) {
                    return installer;
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // fall back to the older query
            }
        }
        try {
            return pm.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

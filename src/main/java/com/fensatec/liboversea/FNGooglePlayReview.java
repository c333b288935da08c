/*
 * Asks Google Play to show its in-app review flow over the game activity and reports through the
 * given callback. requestReviewFlow fetches a ReviewInfo; if that succeeds, launchReviewFlow shows
 * the flow and the callback gets onSuccess(null) once it completes. If the request fails, the
 * callback gets the error code and localized message of the exception.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.protocol.IFNReview;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Map;

public class FNGooglePlayReview implements IFNReview {

    private  static  String Tag = FNGooglePlayReview.class.getSimpleName();
    @Override
    public void Review(IFNCallback<Map> cb) {
        Log.d(Tag, "Review");

        // Without a callback no review is requested at all.
        if ( null == cb)
        {
            return;
        }
        final Activity activity = FNContext.getInstance().getGameActivity();

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);

                // Completion is reported as success whatever the state of task1, and with no
                // result map.
                flow.addOnCompleteListener(task1 -> {
                    Log.d(Tag, "Review complete");

                    cb.onSuccess(null);
                });
            } else {
               String localizedMessage =  task.getException().getLocalizedMessage();
               // The cast requires the request's exception to be a ReviewException.
               int code =  ((ReviewException)(task.getException())).getErrorCode();
                Log.d(Tag, "Review error:" + code + " msg:" + localizedMessage);
                cb.onError(code,localizedMessage);
            }
        });
    }


}

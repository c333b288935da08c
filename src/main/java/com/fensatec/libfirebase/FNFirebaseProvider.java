/*
 * Hooks Firebase into the SDK's lifecycle dispatch. On application create it starts the background
 * advertising-id lookup, initializes the default FirebaseApp, then requests the FCM token, which
 * needs that app to exist first. The activity callbacks only log.
 */
package com.fensatec.libfirebase;

import android.content.Intent;
import android.util.Log;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.google.firebase.FirebaseApp;

public class FNFirebaseProvider extends BaseAnalysisProvider {
    static final String TAG = FNFirebaseProvider.class.getSimpleName();

    public FNFirebaseProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleApplicationCreate() {
        FNFirebase.getAdId_async(FNContext.getInstance().getApplicationContext());
        Log.d(TAG, "onLifecycleApplicationCreate");
        FirebaseApp.initializeApp(FNContext.getInstance().getApplicationContext());
        FNFirebase.getFirebaseToken();
    }

    @Override
    public void onLifecycleActivityCreate() {
        Log.d(TAG, "onLifecycleLaunchActivityCreate:");
    }

    @Override
    public void onLifecycleActivityNewIntent(Intent intent) {
        Log.d(TAG, "onLifecycleLaunchActivityNewIntent");
    }
}

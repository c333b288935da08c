// Stand-in for Firebase Cloud Messaging: FirebaseMessaging, this install's registration token. The token is made once
// per install and kept in SharedPreferences; when it is first made, the app's messaging service (the one handling
// com.google.firebase.MESSAGING_EVENT) is started with ACTION_NEW_TOKEN, as FCM does. getToken fails until
// FirebaseApp.initializeApp has run.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public final class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final String PREFS = "firebase_messaging";
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    /**
     * Unlike the real library, whose getInstance throws IllegalStateException when the default
     * FirebaseApp is not initialised, this stub never fails here; getToken reports that as a
     * failed Task.
     */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        Context context = app.getApplicationContext();
        String token;
        boolean created = false;
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            // The token is made locally from random bytes and returned in an already-completed
            // Task, unlike real FCM, which gets it from its servers and completes the Task later.
            if (token == null) {
                SecureRandom random = new SecureRandom();
                byte[] installation = new byte[16];
                byte[] registration = new byte[100];
                random.nextBytes(installation);
                random.nextBytes(registration);
                int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
                token = Base64.encodeToString(installation, flags) + ":APA91b" + Base64.encodeToString(registration, flags);
                prefs.edit().putString("token", token).commit();
                created = true;
            }
        }
        if (created) {
            deliverNewToken(context, token);
        }
        return Tasks.forResult(token);
    }

    private static void deliverNewToken(Context context, String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no service handles " + FirebaseMessagingService.ACTION_MESSAGING_EVENT + "; new token not delivered");
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClassName(context.getPackageName(), services.get(0).serviceInfo.name)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot start the messaging service for the new token", e);
        }
    }
}

// Stand-in for the Facebook SDK: FacebookActivity, the Facebook app's login and share screens. When created it plays
// the user who logs in (or shares) and finishes with the result for the calling activity:
// login -> RESULT_OK with EXTRA_ACCESS_TOKEN, EXTRA_USER_ID, EXTRA_APPLICATION_ID, EXTRA_EXPIRES (ms, an hour ahead);
// share -> RESULT_OK with EXTRA_POST_ID. A missing app id (meta-data com.facebook.sdk.ApplicationId) or bad share
// content finishes with EXTRA_ERROR. A test builds a cancel (RESULT_CANCELED, no extras) or error result itself.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;

public class FacebookActivity extends Activity {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static final String APPLICATION_ID_META_DATA = "com.facebook.sdk.ApplicationId";

    /** Share request: the link of a link share (String). */
    public static final String EXTRA_CONTENT_URL = "com.facebook.stub.CONTENT_URL";
    /** Share request: the number of photos with a bitmap in a photo share (int). */
    public static final String EXTRA_PHOTO_COUNT = "com.facebook.stub.PHOTO_COUNT";
    /** Login result: the access token (String). */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.stub.ACCESS_TOKEN";
    /** Login result: the Facebook user id (String). */
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    /** Login result: the Facebook app id (String). */
    public static final String EXTRA_APPLICATION_ID = "com.facebook.stub.APPLICATION_ID";
    /** Login result: token expiry in milliseconds since the epoch (long). */
    public static final String EXTRA_EXPIRES = "com.facebook.stub.EXPIRES";
    /** Share result: the id of the new post (String). */
    public static final String EXTRA_POST_ID = "com.facebook.stub.POST_ID";
    /** Any result: an error message (String); whatever the result code, the callback gets onError. */
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent();
        String applicationId = applicationId();
        if (TextUtils.isEmpty(applicationId)) {
            answer.putExtra(EXTRA_ERROR, "A valid Facebook app id must be set in the AndroidManifest.xml ("
                    + APPLICATION_ID_META_DATA + ")");
            setResult(RESULT_CANCELED, answer);
        } else if (ACTION_LOGIN.equals(request.getAction())) {
            answer.putExtra(EXTRA_ACCESS_TOKEN, "EAA" + randomChars(40, true));
            answer.putExtra(EXTRA_USER_ID, userId());
            answer.putExtra(EXTRA_APPLICATION_ID, applicationId);
            answer.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + 60 * 60 * 1000L);
            setResult(RESULT_OK, answer);
        } else if (ACTION_SHARE.equals(request.getAction())) {
            String error = null;
            if (request.hasExtra(EXTRA_PHOTO_COUNT)) {
                if (request.getIntExtra(EXTRA_PHOTO_COUNT, 0) < 1) {
                    error = "Photo content needs at least one photo with a bitmap";
                }
            } else if (TextUtils.isEmpty(request.getStringExtra(EXTRA_CONTENT_URL))) {
                error = "Link content needs a content URL";
            }
            if (error != null) {
                answer.putExtra(EXTRA_ERROR, error);
                setResult(RESULT_CANCELED, answer);
            } else {
                answer.putExtra(EXTRA_POST_ID, userId() + "_" + randomChars(15, false));
                setResult(RESULT_OK, answer);
            }
        } else {
            answer.putExtra(EXTRA_ERROR, "Unknown request " + request.getAction());
            setResult(RESULT_CANCELED, answer);
        }
        finish();
    }

    @SuppressWarnings("deprecation") // a numeric app id in the manifest arrives as a number, not a String
    private String applicationId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(APPLICATION_ID_META_DATA);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The Facebook user of this install, the same at every login. */
    private String userId() {
        SharedPreferences prefs = getSharedPreferences("facebook_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = "10" + randomChars(14, false);
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    private static String randomChars(int count, boolean alphanumeric) {
        String alphabet = alphanumeric ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" : "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}

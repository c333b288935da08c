// Stand-in for Google Identity Services (One Tap sign-in): the account picker screen. When created it plays the user
// who picks this device's Google account and finishes with RESULT_OK and EXTRA_ID_TOKEN. The ID
// token is JWT-shaped, "header.payload.signature" in unpadded base64url: payload {iss, azp, aud: the server client id,
// sub: the account id, email, email_verified, iat, exp}; signature = SHA-256 of "header.payload" (no RSA key here).
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class AccountPickerActivity extends Activity {
    /** Request: the server (web) client id the ID token is issued for (String). */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    /** Result: the Google ID token (String). Without it the result counts as cancelled. */
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.stub.ID_TOKEN";

    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            setResult(RESULT_CANCELED);
        } else {
            String sub = accountId();
            String email = "player" + sub.substring(sub.length() - 6) + "@gmail.com";
            Intent answer = new Intent();
            answer.putExtra(EXTRA_ID_TOKEN, idToken(clientId, sub, email));
            setResult(RESULT_OK, answer);
        }
        finish();
    }

    /** The Google account of this install: a 21-digit id, the same at every sign-in. */
    private String accountId() {
        SharedPreferences prefs = getSharedPreferences("gms_identity_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("sub", null);
        if (id == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder("1");
            for (int i = 0; i < 20; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs.edit().putString("sub", id).apply();
        }
        return id;
    }

    static String idToken(String clientId, String sub, String email) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("azp", clientId)
                    .put("aud", clientId)
                    .put("sub", sub)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600);
            String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.US_ASCII));
            return signed + "." + encode(digest);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64URL);
    }
}

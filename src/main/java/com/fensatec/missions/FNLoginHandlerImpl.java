package com.fensatec.missions;

import android.util.Log;

import com.fensatec.notifier.FNNotiBroadcast;

/**
 * Passes a login result on to the login notifier: ret 0 as success, any other ret as a failure
 * whose code is the ret in decimal text.
 */
public class FNLoginHandlerImpl implements FNLoginHandler {
    private static final String Tag = "FNLoginHandlerImpl";

    @Override
    public void onLoginResult(int ret, String msg) {
        Log.d(Tag, "onLoginResult: " + ret + "," + msg);
        if (ret == 0) {
            FNNotiBroadcast.onLoginSucc();
        } else {
            FNNotiBroadcast.onLoginFail(String.valueOf(ret), msg);
        }
    }
}

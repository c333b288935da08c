/*
 * Handles a login result by error code: 0 closes the login view on the game activity and passes
 * the result to a new FNLoginHandlerImpl, 110126 only removes the cached facebook_id, and every
 * other code is passed to FNLoginHandlerImpl.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.liboversea.view.LoginView;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNLoginHandlerImpl;
import com.fensatec.util.MKUtil;

public class FNLoginCallback implements FNLoginHandler {
    @Override
    public void onLoginResult(int ErrorCode, String msg) {
        String TAG = "FNLoginCallback";

        Log.d(TAG, "onLoginResult:" + ErrorCode + "," + msg);

        switch (ErrorCode) {
            case 0:
                // A fresh LoginView on the game activity is built only to call close on it.
                new LoginView( FNContext.getInstance().getGameActivity() ).close();
                new FNLoginHandlerImpl().onLoginResult(ErrorCode,msg);
                break;
            // This code is not forwarded, so FNLoginHandlerImpl never sees it.
            case 110126:
                // login token no longer valid: forget the cached Facebook id
                MKUtil.removeKey("facebook_id");
                break;
            default:
                new FNLoginHandlerImpl().onLoginResult(ErrorCode,msg);
                break;
        }
    }

}

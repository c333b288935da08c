/*
 * Adapter that FNLoginManager shows as its login view: each ShowView builds a new LoginView with
 * this object as notifier, and results are passed on to the caller's notifier.
 */
package com.fensatec.liboversea.view;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;

public class OverseasLoginView implements FNLoginNotifier, IFNView<FNLoginNotifier> {
    private static String Tag = "OverseasLoginView";

    private LoginView loginView;

    private FNLoginNotifier callback = null;

    private static boolean isInited = false;
    public static void init() {
        // Each init call registers a fresh instance.
        FNLoginManager.registerLoginView(new OverseasLoginView());
    }

    @Override
    public void ShowView(FNLoginNotifier notifier) {
        Log.d(Tag, "ShowLoginView");
        this.callback = notifier;

        loginView = new LoginView(FNContext.getInstance().getGameActivity());
        loginView.showView(this);

    }

    @Override
    public void HideView() {
        if (loginView != null) {
            loginView.close();
        }
    }

    @Override
    public void onSuccess(FNLoginUserinfo userinfo) {
        if (this.callback != null) {
            // The caller's onSuccess is given null, not userinfo.
            this.callback.onSuccess(null);
        }
        // loginView is set only by ShowView, so these callbacks assume ShowView ran first.
        loginView.close();
    }

    @Override
    public void onCancel() {
        loginView.enableClick();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // The buttons are re-enabled before the caller is told, so a retry is possible at once.
        loginView.enableClick();
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }

    }

}

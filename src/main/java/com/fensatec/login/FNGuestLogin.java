/*
 * Guest login channel: init registers the shared singleton with FNLoginManager under the guest
 * type, and Login records the notifier and queues a guest mission with an empty parameter map
 * through FNMissions. onLoginResult later maps the mission's integer result onto that notifier.
 * The callback field belongs to each instance, so a result reaches only the instance whose Login
 * was called.
 */
package com.fensatec.login;

import android.util.Log;

import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;

import java.util.HashMap;

public class FNGuestLogin implements IFNChannelLogin, FNLoginHandler {
    private static final String TAG = "FNGuestLogin";
    private static FNGuestLogin instance = null;
    private static boolean isInited = false;
    private FNLoginNotifier callback = null;

    public static FNGuestLogin getInstance() {
        if (null == instance) {
            instance = new FNGuestLogin();
        }
        return instance;
    }

    public void init(){
        Log.d(TAG, "init");
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeGuest, this);
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        // Returns a fresh object, so each login attempt has its own callback field, separate from
        // the registered singleton.
        return new FNGuestLogin();
    }

    @Override
    public void Login(FNLoginNotifier notifier) {
        Log.d(TAG, "Login");
        callback = notifier;
        Log.d(TAG, "游客登录中");
        FNMissions.addLoginMission(FNLoginType.LoginTypeGuest, new HashMap<>(), this);
    }

    @Override
    public void Bind(FNLoginNotifier notifier) {

    }

    @Override
    public void onLoginResult(int ret, String msg) {
        Log.d(TAG, "onLoginResult ret = "+ret+" msg = "+msg);
        // A result that arrives before Login has set a notifier is dropped.
        if(null == callback){
            return ;
        }
        // Result 0 counts as success and reports null user info; any other value fails with the
        // number as the code string, e.g. ret 3 gives onFailed("3", msg).
        if(0 == ret){
            callback.onSuccess(null);
        }else{
            callback.onFailed(String.valueOf(ret), msg);
        }
    }
}

/*
 * Routes login requests by type either to registered channels or to a registered login view, and
 * relays the outcome to the caller. Channels and the view sit in static fields shared by all
 * instances, while the pending caller notifier belongs to each instance. The manager passes itself
 * as the notifier, so every outcome goes through its onSuccess, onCancel and onFailed before it
 * reaches the caller. A channel must be registered before Login is called with its type.
 */
package com.fensatec.login;

import android.util.Log;

import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;

import java.util.HashMap;
import java.util.Map;

public class FNLoginManager  implements FNLoginNotifier {
    /**
     * Keyed by login type; registering the same type again replaces the earlier channel.
     */
    private static Map<Integer, IFNChannelLogin> loginChannelMap = new HashMap<>();
    private static IFNView<FNLoginNotifier> loginView = null;
    private static FNLoginManager instance = null;
    private static String Tag = "FNLoginManager";
    /**
     * Notifier of the latest accepted request on this instance; a new request overwrites it, so
     * the result of an earlier outstanding request goes to the newer notifier.
     */
    private FNLoginNotifier callback = null;

    public static FNLoginManager getInstance() {
        if (null != instance){
            return instance;
        }
        instance = new FNLoginManager();
        return instance;
    }

    public static FNLoginManager getNewInstance() {
        return new FNLoginManager();
    }

    public static void registerLoginChannel(int type, IFNChannelLogin channelLogin) {
        Log.d(Tag, "registerLoginChannel:"+type);
        loginChannelMap.put(type, channelLogin);
    }

    public static void registerLoginView(IFNView<FNLoginNotifier> fnView){
        Log.d(Tag, "registerLoginView");
        loginView = fnView;
    }

    public void LoginByView(FNLoginNotifier notifier) {
        Log.d(Tag, "LoginByView");
        // With no view registered the notifier, if any, fails with "Not Supported".
        if(loginView == null){
            Log.d(Tag, "LoginView is null");
            if (notifier != null) {
                notifier.onFailed("Not Supported", "LoginView is null");
            }
            return;
        }
        callback = notifier;
        // The view receives this manager, not the caller's notifier, so its results are relayed
        // through the methods below.
        loginView.ShowView(this);
    }

    public void Login( int type ,FNLoginNotifier notifier) {
        if(notifier==null){
            Log.d(Tag, "Login callback is null");
            return;
        }

        // The dialog type bypasses the channel map and always uses the view.
        if(type == FNLoginType.LoginTypeDialog){
            Log.d(Tag, "LoginType is 0");
            LoginByView(notifier);
            return;
        }

        IFNChannelLogin channelLogin = loginChannelMap.get(type);
        if(channelLogin == null){
            Log.d(Tag, "LoginType is not supported:"+type);
            notifier.onFailed("Not Supported", "LoginType is not supported");
            return;
        }
        callback = notifier;
        // Each login runs on a fresh channel instance from getNewInstance, with this manager as
        // its notifier.
        channelLogin.getNewInstance().Login(this);
    }


    @Override
    public void onSuccess(FNLoginUserinfo userinfo) {
        Log.d(Tag, "Login onSuccess");
        if(null != callback){
            try{
                FNUserinfo fnInfo =FNUserinfo.getInstance();
                // Ignores the user info the channel passed and builds the reported info from the
                // FNUserinfo singleton, so that singleton must be filled before the channel
                // reports success; the guest channel, for one, passes null.
                callback.onSuccess(new FNLoginUserinfo( fnInfo.FnUid, fnInfo.Nick,fnInfo.Avatar,fnInfo.Token, fnInfo.FnDeviceId, fnInfo.LoginType));
            }catch (Exception e){
                // Exceptions thrown by the caller's callback are logged and swallowed, so they do
                // not propagate back into the channel.
                Log.d(Tag, "Login onSuccess callback Exception:"+e.getMessage());
            }
        }
    }

    @Override
    public void onCancel() {
        Log.d(Tag, "Login onCancel");
        if(null != callback){
            try {
                callback.onCancel();
            }catch (Exception e){
                Log.d(Tag, "Login onCancel callback Exception:"+e.getMessage());
            }
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        Log.d(Tag, "Login onFailed");
        if(null != callback){
            try {
                callback.onFailed(code, msg);
            }catch (Exception e){
                Log.d(Tag, "Login onFailed callback Exception:"+e.getMessage());
            }
        }
    }
}

/*
 * Runs Facebook sign-in as a login channel and as an account-binding path. Login or Bind stores
 * the notifier in a static field, then doFacebookAuth builds a token callback that
 * getfacebookToken serves from the cached token if it has not expired, or else from a fresh
 * interactive login through getFacebookTokenByAuth. A token is turned into a login or bind mission
 * queued on FNMissions with this object as its FNLoginHandler, and onLoginResult relays an outcome
 * to the stored notifier. The host activity must pass its results to facebookActivityResult so the
 * Facebook SDK can finish the login and fire the registered callback.
 */
package com.fensatec.liboversea;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.MKUtil;

import java.util.Arrays;
import java.util.TreeMap;

public class FNFacebookLogin implements IFNChannelLogin , FNLoginHandler{
    private static FNFacebookLogin instance ;
    private static final String TAG = FNFacebookLogin.class.getSimpleName();
    /**
     * Static, so it is shared by every instance, including those from getNewInstance; each Login
     * or Bind replaces it, and later results go only to the latest notifier.
     */
    private static FNLoginNotifier callback;
    /**
     * Created anew on each interactive login and null before the first one, which makes
     * facebookActivityResult return early until then.
     */
    private static CallbackManager mFacebookCallbackManager;

    /**
     * Registers this object with FNLoginManager under LoginTypeFacebook.
     */
    public void init(){
        Log.d(TAG,"init");
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeFacebook, this);
    }
    static public  FNFacebookLogin getInstance(){
        if(instance==null){
            instance = new FNFacebookLogin();
        }
        return instance;
    }

    /**
     * Logs out any current Facebook session, then starts an interactive login asking for
     * gaming_profile and gaming_user_picture. On success the user id, token and expiry in epoch
     * milliseconds (stored as decimal text) are cached under facebook_id, facebook_token and
     * facebook_expires, where getfacebookTokenFromCache reads them back, before tokenCallback is
     * told.
     */
    private void getFacebookTokenByAuth(IFNCallback<FNFbAccessToken> tokenCallback){
        mFacebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(FNContext.getInstance().getGameActivity(), Arrays.asList("gaming_profile", "gaming_user_picture"));
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>(){
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                AccessToken token = loginResult.getAccessToken();

                MKUtil.encode("facebook_id",token.getUserId());
                MKUtil.encode("facebook_token",token.getToken());
                Log.d(TAG, "fb_expire:" + token.getExpires().getTime() );
                MKUtil.encode("facebook_expires",token.getExpires().getTime()+"");

                String logMessage = "Facebook  loginResult   = [applicationid:" + token.getApplicationId()
                        + ",userid:" + token.getUserId() + ", expires:" + token.getExpires();

                Log.d(TAG,logMessage);

                // A null tokenCallback still leaves the token cached; only the notification is
                // skipped.
                if( tokenCallback == null )
                {
                    return;

                }
              tokenCallback.onSuccess(new FNFbAccessToken(token.getToken(),token.getUserId(),token.getExpires().getTime()));
            }

            @Override
            public void onCancel()
            {
                Log.d(TAG, "Facebook onCancel");
                if( tokenCallback == null )
                {
                    return;
                }
                tokenCallback.onCancel();
            }

            @Override
            public void onError(FacebookException e)
            {
                // 令牌获取失败

                Log.e(TAG, "Facebook onError:" + e.getMessage());
                if( tokenCallback == null )
                {
                    return;
                }
                // Errors reach the caller as code -100 with the exception's localized message.
                tokenCallback.onError(-100,e.getLocalizedMessage());
            }
        });
    }


    /**
     * A cached token is returned at once while isNotExpired holds; an expired one has all three
     * cache keys removed before a new interactive login. Without a facebook_token key the cache is
     * not read at all. The cache path calls callback directly, so callback must not be null there.
     */
    private void getfacebookToken(IFNCallback<FNFbAccessToken> callback)
    {
        if(MKUtil.containsKey("facebook_token")){
            FNFbAccessToken ft =getfacebookTokenFromCache();
            if(ft.isNotExpired()) {
                callback.onSuccess(ft);
                return;
            }
            else {
                MKUtil.removeKey("facebook_token");
                MKUtil.removeKey("facebook_id");
                MKUtil.removeKey("facebook_expires");
            }
        }
        getFacebookTokenByAuth(callback);
    }


/**
 * Expiry stays 0 when facebook_expires is missing, empty or not a number; since isNotExpired
 * compares the current time against it, such a token always counts as expired and getfacebookToken
 * falls through to a new login.
 */
private FNFbAccessToken getfacebookTokenFromCache(){
    String token = MKUtil.decodeString("facebook_token");
    String fbid =MKUtil.decodeString("facebook_id");
    long expires = 0L;
    if(MKUtil.containsKey("facebook_expires")){
        String expiresStr = MKUtil.decodeString("facebook_expires");


        if (!TextUtils.isEmpty(expiresStr) ){
            Log.d(TAG, "getfacebookTokenFromCache expiresStr:" + expiresStr);
            try {
                expires = Long.parseLong(expiresStr);
            }catch (Exception e){
                Log.d(TAG, "getfacebookTokenTimeFromCache error:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    return new FNFbAccessToken(token,fbid,expires);
}

    /**
     * Queues a login mission with auth_code, fbid and tokenExpired (expiry milliseconds as text)
     * in a sorted map, passing this object as the handler.
     */
    public void facebookLoginMission(FNFbAccessToken fbt) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("auth_code", fbt.getAccessToken());
        map.put("fbid",fbt.getUserID());
        map.put("tokenExpired",fbt.getExpires().toString());
        FNMissions.addLoginMission(FNLoginType.LoginTypeFacebook, map, this);
    }


    /**
     * Same fields as the login mission except the token goes under code rather than auth_code,
     * queued as a Facebook bind mission.
     */
    public void facebookBindMission(FNFbAccessToken fbt) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("code", fbt.getAccessToken());
        map.put("fbid",fbt.getUserID());
        map.put("tokenExpired",fbt.getExpires().toString());
        FNMissions.addBindFacebookMission(FNLoginType.LoginTypeFacebook, map, this);
    }


    /**
     * Static so the host activity can forward results without an instance; results go to the
     * callback manager of the latest interactive login.
     */
    public static void facebookActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFacebookCallbackManager == null) {
            return;
        }
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The new object shares the static notifier and callback manager with every other instance.
     */
    @Override
    public IFNChannelLogin getNewInstance() {
        return new FNFacebookLogin();
    }
    /**
     * isBind chooses whether a token becomes a bind or a login mission. Token failures and cancels
     * go straight to the stored notifier, while a token success tells the notifier nothing itself
     * and leaves the reply to the queued mission.
     */
    private void  doFacebookAuth(final boolean isBind){

        IFNCallback<FNFbAccessToken> tokenCallback =  new IFNCallback<FNFbAccessToken>() {

            @Override
            public void onSuccess(FNFbAccessToken fbt) {
                if(isBind){
                    facebookBindMission(fbt);
                }else
                {
                    facebookLoginMission(fbt);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                Log.d(TAG, "Facebook Auth failed");
                if ( callback == null )
                {
                    return;
                }
                // The SDK's code and message are dropped; the notifier gets the same fixed text
                // for every token error.
                callback.onFailed("facebook login fail", "facebook login fail" );
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook Auth cancel");
                if ( callback == null )
                {
                    return;
                }

                callback.onCancel();
            }
        };


       getfacebookToken(tokenCallback);
    }

    @Override
    public void Login(FNLoginNotifier notifier) {
        Log.d(TAG, "Facebook Login");

        // Stored before the token step starts, so its callbacks and onLoginResult report to this
        // notifier.
        callback = notifier;
        doFacebookAuth(false);
    }


    @Override
    public void Bind(FNLoginNotifier notifier) {
        Log.d(TAG, "Facebook Login");

        callback = notifier;
        doFacebookAuth(true);

    }



    /**
     * ret 0 reports success with a null result; any other value reports onFailed with msg.
     */
    @Override
    public void onLoginResult(int ret, String msg) {
       Log.d(TAG, "Facebook登录结果 ret = " + ret + " msg = " +  msg);
       if( null == callback )
       {
           return;
       }
       if ( ret == 0 )
       {
           callback.onSuccess(null);
       }
       else
       {
           callback.onFailed("facebook login fail", msg);
       }
    }
}

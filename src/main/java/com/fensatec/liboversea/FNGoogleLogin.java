/*
 * Runs Google One Tap sign-in as a login channel. init enables and registers the channel only when
 * FN_GOOGLE_CLIENTID meta-data is set, and initClient then builds the sign-in client and request
 * from the game activity, which StartLogin needs. Login stores the notifier and begins One Tap;
 * the picker opens for a result with REQ_ONE_TAP, and the host must pass that result to
 * onActivityResult, which queues a login mission carrying the Google ID token. onLoginResult
 * relays an outcome to the notifier, and Bind does nothing.
 */
package com.fensatec.liboversea;

import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.FNUtils;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

import java.util.TreeMap;

public class FNGoogleLogin implements IFNChannelLogin, FNLoginHandler {

    /**
     * Static and shared with objects from getNewInstance; each Login replaces it.
     */
    private static FNLoginNotifier callback;
    private static FNGoogleLogin instance ;
    /**
     * Set by init from the meta-data and set true again by StartLogin and its failure paths;
     * initClient does nothing, and onActivityResult ignores REQ_ONE_TAP results, while it is
     * false.
     */
    private static boolean isEnabled ;
    private static boolean isInited = false;
    private static final String TAG = FNGoogleLogin.class.getSimpleName();

    /**
     * Stays null until initClient runs with the channel enabled; StartLogin and onActivityResult
     * dereference it.
     */
    private static SignInClient oneTapClient ;

    // One Tap UI request code
    private static final int REQ_ONE_TAP  =2000;
    private static BeginSignInRequest signInRequest;


     /**
      * Package-private, so callers outside this package obtain objects through getInstance or
      * getNewInstance.
      */
     FNGoogleLogin(){}

    static public FNGoogleLogin getInstance(){
        if(instance==null){
            instance = new FNGoogleLogin();
        }
        return instance;
    }

    /**
     * An empty or missing client id leaves the channel disabled and unregistered.
     */
    public void init(){
        Log.d(TAG,"init");
        String web_clientId = FNUtils.getApplicationMetaData("FN_GOOGLE_CLIENTID");
        if(TextUtils.isEmpty(web_clientId)){
            Log.d(TAG,"FN_GOOGLE_CLIENTID is empty" );
            isEnabled =false;
            return;
        }
        isEnabled = true;
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeGoogle, this);
    }
    /**
     * Reads the client id meta-data again rather than reusing init's value. The request also
     * offers saved passwords, but onActivityResult acts only on a Google ID token.
     */
    public  void initClient(){
        if(!isEnabled) {
            Log.d(TAG,"initClient not enabled");
            return;
        }
        Log.d(TAG,"initClient");
        String webid = FNUtils.getApplicationMetaData("FN_GOOGLE_CLIENTID");
        Log.d(TAG,"api key:"+webid);
        oneTapClient = Identity.getSignInClient(FNContext.getInstance().getGameActivity());
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        // Your server's client ID, not your Android client ID.
                        .setSupported(true)
                        .setServerClientId(webid)
                        // Show all accounts on the device, not only previously used ones.
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();
    }
    public void setEnabled(boolean flag){
        isEnabled = flag;
    }

    /**
     * Requires initClient to have built the client and request. A failure to begin sign-in or to
     * launch the picker reports onFailed with the exception's message; otherwise the outcome
     * arrives later in onActivityResult.
     */
    private void  StartLogin() {

        setEnabled(true);
        Log.d(TAG,"Google Login");
        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(FNContext.getInstance().getGameActivity(),
                        result -> {
                            Log.d(TAG,"Login success: "+result.getPendingIntent().getIntentSender().toString()+",9");
                            try {
                                FNContext.getInstance().getGameActivity().startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
                                        null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e) {
                                Log.d(TAG,"Login failed: "+e.getLocalizedMessage());
                                setEnabled(true);
                                if (callback != null) {
                                    callback.onFailed("Login failed",e.getLocalizedMessage());
                                }
                            }
                        })
                .addOnFailureListener(FNContext.getInstance().getGameActivity(), e -> {
                    Log.d(TAG,"Google Login failed: "+e.getLocalizedMessage());
                    setEnabled(true);
                    if (callback != null) {
                        callback.onFailed("Login failed",e.getLocalizedMessage());
                    }
                });


    }

    /**
     * Only REQ_ONE_TAP is handled; other request codes are logged and dropped. When a token is
     * found, the notifier hears nothing here; the queued mission has this object as its handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"Google Login onActivityResult : "+requestCode+","+resultCode+","+REQ_ONE_TAP);
        switch (requestCode) {
            case REQ_ONE_TAP  :
            {
                if (!isEnabled) {
                    Log.d(TAG,"Google Login onActivityResult failed: "+requestCode+","+REQ_ONE_TAP);
                    return;
                }
                setEnabled(true);
                try {
                    SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    // A credential without an ID token, or an ApiException (the picker backed
                    // out), is reported as a cancel.
                    if (idToken !=  null) {
                        TreeMap<String, String> map = new TreeMap<>();
                        // The ID token is sent under auth_code, the same key the Facebook login
                        // mission uses for its token.
                        map.put("auth_code", idToken);
                        FNMissions.addLoginMission(FNLoginType.LoginTypeGoogle, map, this);
                        Log.i(TAG,"Login success: ,9");
                    } else if (callback != null) {
                        callback.onCancel();
                    }
                } catch (ApiException e) {
                    Log.d(TAG,"Google Login onActivityResult failed: "+e.getLocalizedMessage());
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }

            break;
            default:
                Log.d(TAG,"Google Login onActivityResult failed: "+requestCode+","+REQ_ONE_TAP);
                break;
        }


    }


    /**
     * The new object shares the static notifier, client and request with every other instance.
     */
    @Override
    public IFNChannelLogin getNewInstance() {
        return new FNGoogleLogin();
    }

    @Override
    public void Login(FNLoginNotifier notifier) {
        Log.d(TAG,"Login");
        callback = notifier;
        StartLogin();
    }

    /**
     * ret 0 reports success with a null result; any other value reports onFailed with msg.
     */
    @Override
    public void onLoginResult(int ret, String msg) {
        Log.d(TAG,"onLoginResult: " + ret+","+ msg);
        if( null == callback )
        {
            return;
        }
        if ( ret == 0 ) {
            callback.onSuccess(null);
        } else {
            callback.onFailed("Login failed", msg);
        }
    }

    /**
     * Empty, so a bind request through this channel never reaches the notifier.
     */
    @Override
    public void Bind(FNLoginNotifier notifier) {

    }
}

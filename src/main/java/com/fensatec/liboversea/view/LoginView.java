/*
 * Shows the login screen over the game activity and starts the login the player picks. showView
 * inflates fragment_login, adds it to the activity content on the main thread, shows only the
 * buttons named in the FN_LOGIN_METHOD meta-data and attaches click handlers. A click starts one
 * login through FNLoginManager with this view as notifier; clickEnabled blocks further clicks
 * until a cancel or failure re-enables them. Success is passed to the notifier given to showView
 * and removes the view.
 */
package com.fensatec.liboversea.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fensatec.FNContext;
import com.fensatec.SDKBaseView;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ResourceUtil;

public class LoginView implements FNLoginNotifier {
    private static String TAG = "LoginView";
    Context context;
    RelativeLayout btn_kakao_login;
    RelativeLayout btn_facebook_login;
    RelativeLayout btn_guest_login;
    RelativeLayout btn_google_login;
    private View _view;
    private FNLoginNotifier callback;
    /**
     * Cleared by each button click and set again by enableClick; success leaves it false, so a
     * finished view takes no more clicks.
     */
    private boolean clickEnabled = true;

    public LoginView(Context context) {
        this.context = context;

    }

    public void showView(FNLoginNotifier notifier) {
        Log.d(TAG, "showView");
        this.callback = notifier;
        Activity activity = FNContext.getInstance().getGameActivity();

        int id = ResourceUtil.getResourcesIdByName(activity, "layout", "fragment_login");
        LayoutInflater inflater = LayoutInflater.from(FNContext.getInstance().getGameActivity());
        // Every other method reads _view, so showView must run first; close returns early while it
        // is still null.
        _view = inflater.inflate(id, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        Rect sourceRect = new Rect();
        _view.getDrawingRect(sourceRect);
        // A freshly inflated view has zero size and scroll, so the rect 0,0,0,0 becomes left 0,
        // top -500, right 0, bottom -500 before layout.
        sourceRect.bottom -= 500;
        sourceRect.top -= 500;
        _view.layout(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom);

        Log.d(TAG, "showView 2:" + sourceRect.flattenToString());

        // Attaching is done on the UI thread; the control lookups below run at once, since
        // findViewById searches the inflated tree before it is attached.
        postMainThread(() -> {
            FNContext.getInstance().getGameActivity().addContentView(_view, params);
        });
        getControlIns();
        handleLoginMethod();
        setControlEvent();
    }

    public static void postMainThread(SDKBaseView.MainTheardCallback callback) {
        // On the main thread the callback runs synchronously; from any other thread it is queued
        // and runs later on the main looper.
        if (isMainThread()){
                callback.run();
        }else {
            new Handler(Looper.getMainLooper()).post(()-> {
                callback.run();
            });
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void handleLoginMethod() {
        // Missing or empty meta-data falls back to guest and Facebook.
        String method = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        if (TextUtils.isEmpty(method)) {
            Log.d(TAG, "default login method");
            method = "GUEST|FB";
        }
        // Matching is by substring, so "GOOGLE|KAKAO" shows the Google and Kakao buttons and hides
        // guest and Facebook; a button missing from the layout is skipped.
        if (btn_google_login != null)
            btn_google_login.setVisibility(method.contains("GOOGLE") ? View.VISIBLE : View.GONE);
        if (btn_kakao_login != null)
            btn_kakao_login.setVisibility(method.contains("KAKAO") ? View.VISIBLE : View.GONE);
        if (btn_guest_login != null)
            btn_guest_login.setVisibility(method.contains("GUEST") ? View.VISIBLE : View.GONE);
        if (btn_facebook_login != null)
            btn_facebook_login.setVisibility(method.contains("FB") ? View.VISIBLE : View.GONE);
    }

    public void close() {
        if (_view == null) {
            return;
        }
        postMainThread(()->{
            try {
                // A view never attached, or already removed by an earlier close, has no parent, so
                // a repeated close only logs.
                ViewGroup parent = (ViewGroup) _view.getParent();
                if (parent == null) {
                    Log.d(TAG, "close parent is null");
                    return;
                }
                parent.removeView(_view);
            } catch (Exception e) {
                Log.d(TAG, "closeAll error");
                e.printStackTrace();
            }
        });
    }

    protected <T> T getControl(String ctrlName) {
        int ctrlId = ResourceUtil.getResourcesIdByName(FNContext.getInstance().getGameActivity(), "id", ctrlName);
        // 0 means no id resource of that name exists; otherwise the view is cast unchecked to
        // whatever type the caller assigns it to.
        if (ctrlId == 0) {
            return null;
        }
        return (T) _view.findViewById(ctrlId);
    }

    private void getControlIns() {
        btn_kakao_login = getControl("btn_kakao_login");
        btn_facebook_login = getControl("btn_facebook_login");
        btn_guest_login = getControl("btn_guest_login");
        btn_google_login = getControl("btn_google_login");
    }

    private void setControlEvent() {
        btn_kakao_login.setOnClickListener((v) -> {
            if (!clickEnabled) {
                Log.d(TAG, "btn_kakao_login clickEnabled false");
                return;
            }
            Log.d(TAG, "btn_kakao_login");
            // Cleared before Login starts so a second tap cannot begin another login; each click
            // uses a new FNLoginManager instance.
            clickEnabled = false;
            FNLoginManager.getNewInstance().Login(FNLoginType.LoginTypeKakao, this);
        });
        btn_facebook_login.setOnClickListener((v) -> {
            if (!clickEnabled) {
                Log.d(TAG, "btn_kakao_login clickEnabled false");
                return;
            }
            Log.d(TAG, "btn_facebook_login");
            clickEnabled = false;
            FNLoginManager.getNewInstance().Login(FNLoginType.LoginTypeFacebook, this);
        });
        btn_google_login.setOnClickListener((v) -> {
            if (!clickEnabled) {
                Log.d(TAG, "btn_kakao_login clickEnabled false");
                return;
            }
            Log.d(TAG, "btn_google_login");
            clickEnabled = false;
            FNLoginManager.getNewInstance().Login(FNLoginType.LoginTypeGoogle, this);
        });
        btn_guest_login.setOnClickListener((v) -> {
            if (!clickEnabled) {
                Log.d(TAG, "btn_kakao_login clickEnabled false");
                return;
            }
            Log.d(TAG, "btn_guest_login");
            clickEnabled = false;
            FNLoginManager.getNewInstance().Login(FNLoginType.LoginTypeGuest, this);
        });
    }

    public void enableClick() {
        Log.d(TAG, "enableClick");
        clickEnabled = true;
    }

    @Override
    public void onSuccess(FNLoginUserinfo userinfo) {
        Log.d(TAG, "onSuccess");
        if (this.callback != null) {
            this.callback.onSuccess(userinfo);
        }
        // The notifier hears first, then the view is removed.
        close();
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
        // Cancel and failure stay in this view: the notifier is not told, and the buttons are
        // enabled again so the player can choose again.
        enableClick();
    }

    @Override
    public void onFailed(String code, String message) {
        Log.d(TAG, "onCancel");
        enableClick();
    }
}

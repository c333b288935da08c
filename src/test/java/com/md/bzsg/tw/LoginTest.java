/*
 * Drives the app's login paths under Robolectric: the login buttons on GameUi, the SDK's guest
 * login, and Facebook and Google sign-in. The Facebook and Google dialogs are answered through the
 * game activity's queue of activities started for result. Each listener event is logged as a
 * string in ev, and await drains that log, so tests compare whole event lists. newDevice resets
 * the shared user singleton before each test. A successful login is checked by the web view
 * loading gameUrl, which is built from that singleton after the login has filled it.
 */
package com.md.bzsg.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.fensatec.FNSdk;
import com.fensatec.liboversea.FNFacebookLogin;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;
import com.google.android.gms.auth.api.identity.AccountPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {
    /**
     * Event log written by n: "ok:" plus the uid, "cancel", or "fail:" plus the code; tests clear
     * it after each check so later asserts see only new events.
     */
    private final List<String> ev = new ArrayList<>();
    private final FNLoginNotifier n = new FNLoginNotifier() {
        // A null user info is logged as "ok:null", which the Facebook bind in
        // facebookCancelErrorAndBind expects.
        public void onSuccess(FNLoginUserinfo u) { ev.add("ok:" + (u == null ? null : u.Uid)); }
        public void onCancel() { ev.add("cancel"); }
        public void onFailed(String code, String msg) { ev.add("fail:" + code); }
    };

    @Before
    public void newDevice() {
        // Empty strings leave the next login with no account, token or device id;
        // guestLoginKeepsTheDevicesAccount also calls this partway through.
        FNUserinfo u = FNUserinfo.getInstance();
        u.Token = "";
        u.FnDeviceId = "";
        u.FnUid = "";
    }

    /**
     * Looks a view up by its resource name at runtime; it returns null once the view is gone,
     * which is how a closed login view is detected.
     */
    private static View btn(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static String url(GameUi game) {
        return shadowOf((WebView) game.findViewById(R.id.root_web_view)).getLastLoadedUrl();
    }

    /**
     * Expected page after login: the configured url string followed by
     * appid=10023&fn_uid=<uid>&mt_key=<token>. It reads the singleton when called, so call it only
     * after login has filled FnUid and Token.
     */
    private static String gameUrl(GameUi game) {
        FNUserinfo u = FNUserinfo.getInstance();
        return game.getString(R.string.url) + "appid=10023&fn_uid=" + u.FnUid + "&mt_key=" + u.Token;
    }

    /**
     * Blocks until at least one event arrives, then returns a copy and empties the log so the next
     * call starts fresh.
     */
    private List<String> await() {
        waitFor(() -> !ev.isEmpty());
        List<String> got = new ArrayList<>(ev);
        ev.clear();
        return got;
    }

    /** Answers the started Facebook login: the stand-in's own result when result is null. */
    private static Intent facebook(Activity game, int code, Intent result) {
        // Takes the next activity started for result, which must be the Facebook login request.
        IntentForResult req = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CallbackManager.REQUEST_CODE_LOGIN, req.requestCode);
        if (result == null) {
            // With no given result, the request intent is run through FacebookActivity, and that
            // activity's result code and intent replace the passed code.
            ShadowActivity fb = shadowOf(Robolectric.buildActivity(FacebookActivity.class, req.intent).setup().get());
            code = fb.getResultCode();
            result = fb.getResultIntent();
        }
        // Delivering the result to the game activity runs the login callback; the returned intent
        // lets callers compare the cached token fields.
        shadowOf(game).receiveResult(req.intent, code, result);
        return result;
    }

    private static IntentForResult googlePicker(Activity game) {
        // Idling the main looper first runs queued work that starts the picker; 2000 is the
        // request code the Google sign-in uses.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult req = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2000, req.requestCode);
        return req;
    }

    @Test
    public void loginViewShowsTheConfiguredButtonsAndKakaoIsNotSupported() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        for (String b : new String[]{"btn_guest_login", "btn_facebook_login", "btn_google_login"}) {
            assertEquals(b, View.VISIBLE, btn(game, b).getVisibility());
        }
        // The Kakao button exists but is hidden; clicking it anyway must not change the guest
        // login that follows.
        assertEquals(View.GONE, btn(game, "btn_kakao_login").getVisibility());
        btn(game, "btn_kakao_login").performClick();
        btn(game, "btn_guest_login").performClick();
        waitFor(() -> url(game) != null);
        assertEquals(gameUrl(game), url(game));
        assertNull("login view closed", btn(game, "btn_guest_login"));
        WebView web = game.findViewById(R.id.root_web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.gameBg).getVisibility());
        // The loaded page must get a JsModule bridge under the name "android".
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JsModule);
    }

    @Test
    public void guestLoginKeepsTheDevicesAccount() {
        FNSdk.GuestLogin(n);
        List<String> got = await();
        FNUserinfo u = FNUserinfo.getInstance();
        // Guest login reports success with the uid the SDK stored; LoginType 1 marks a guest.
        assertEquals(List.of("ok:" + u.FnUid), got);
        String uid = u.FnUid;
        assertTrue(uid.length() > 0 && u.Token.length() > 0 && u.FnDeviceId.length() > 0);
        assertEquals(1, u.LoginType);
        newDevice(); // the app re-opened: its start sends the device id it kept
        // Running the application's onCreate again with the cleared user state must let a second
        // guest login return the same uid.
        RuntimeEnvironment.getApplication().onCreate();
        FNSdk.GuestLogin(n);
        assertEquals(List.of("ok:" + uid), await());
    }

    // Failures by login type; server code 110126
    @Test
    public void loginFailureRules() {
        // Type 10 has no login path, so the failure is logged at once, with no waiting.
        FNSdk.Login(10, n);
        assertEquals(List.of("fail:Not Supported"), ev);
        ev.clear();
        // A cached Facebook id paired with a token that was never issued: the guest login must
        // drop the cached id, and the listener must stay silent even a second later.
        MKUtil.encode("facebook_id", "10555");
        FNUserinfo.getInstance().Token = "tk-never-issued";
        FNSdk.GuestLogin(n);
        waitFor(() -> !MKUtil.containsKey("facebook_id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), ev);
    }

    @Test
    public void facebookButtonLogsInAndCachesTheToken() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        btn(game, "btn_facebook_login").performClick();
        Intent r = facebook(game, 0, null);
        waitFor(() -> url(game) != null);
        assertEquals(gameUrl(game), url(game));
        FNUserinfo u = FNUserinfo.getInstance();
        // 6 is the Facebook login type; the result's token, user id and expiry are cached under
        // facebook_* keys, with the expiry stored as a decimal string.
        assertEquals(6, u.LoginType);
        assertEquals(r.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN), MKUtil.decodeString("facebook_token"));
        assertEquals(r.getStringExtra(FacebookActivity.EXTRA_USER_ID), MKUtil.decodeString("facebook_id"));
        assertEquals("" + r.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0), MKUtil.decodeString("facebook_expires"));
        String uid = u.FnUid;
        // With the token cached, logging in again returns the same uid without starting another
        // dialog.
        FNSdk.overseaLogin(6, n);
        assertNull("no dialog with a cached token", shadowOf(game).getNextStartedActivityForResult());
        assertEquals(List.of("ok:" + uid), await());
    }

    @Test
    public void facebookCancelErrorAndBind() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        Intent error = new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "denied");
        View fb = btn(game, "btn_facebook_login");
        fb.performClick();
        // Cancel and error from the button reach no listener; each later click checks that the
        // button works again after that outcome.
        facebook(game, Activity.RESULT_CANCELED, new Intent());
        fb.performClick();
        facebook(game, Activity.RESULT_OK, error);
        fb.performClick();
        assertNotNull("buttons usable again", shadowOf(game).getNextStartedActivityForResult());
        FNSdk.overseaLogin(6, n);
        facebook(game, Activity.RESULT_CANCELED, new Intent());
        FNSdk.overseaLogin(6, n);
        facebook(game, Activity.RESULT_OK, error);
        // Only the two overseaLogin calls reach n: a canceled result gives "cancel", and an OK
        // result carrying EXTRA_ERROR gives "fail:facebook login fail".
        assertEquals(List.of("cancel", "fail:facebook login fail"), ev);
        ev.clear();
        // bind Facebook to a guest account: a later Facebook login gets the guest's account
        FNSdk.GuestLogin(n);
        await();
        String uid = FNUserinfo.getInstance().FnUid;
        // Bind answers with null user info, hence "ok:null"; afterwards the cached Facebook login
        // resolves to the guest's uid.
        FNFacebookLogin.getInstance().Bind(n);
        facebook(game, 0, null);
        assertEquals(List.of("ok:null"), await());
        FNSdk.overseaLogin(6, n);
        assertEquals(List.of("ok:" + uid), await());
    }

    @Test
    public void googleButtonLogsInWithTheOneTapToken() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        btn(game, "btn_google_login").performClick();
        IntentForResult req = googlePicker(game);
        // Runs the picker intent through AccountPickerActivity and hands its result back to the
        // game; 9 is the Google login type.
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(AccountPickerActivity.class, req.intent).setup().get());
        shadowOf(game).receiveResult(req.intent, picker.getResultCode(), picker.getResultIntent());
        waitFor(() -> url(game) != null);
        assertEquals(gameUrl(game), url(game));
        assertEquals(9, FNUserinfo.getInstance().LoginType);
    }

    @Test
    public void googlePickerBackedOutIsACancel() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        btn(game, "btn_google_login").performClick();
        // A canceled picker started from the button reaches no listener; started from
        // overseaLogin(9), it gives one "cancel" and no game page loads.
        shadowOf(game).receiveResult(googlePicker(game).intent, Activity.RESULT_CANCELED, null);
        btn(game, "btn_google_login").performClick();
        googlePicker(game); // the buttons work again
        FNSdk.overseaLogin(9, n);
        shadowOf(game).receiveResult(googlePicker(game).intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), ev);
        assertNull(url(game));
    }
}

/*
 * Runs the GameUi activity with its plugins against the shared AccountServer and checks what
 * crosses each boundary. That covers Adjust and Firebase events, server reports, page bridge
 * messages, the back key, share intents, push notifications and token binding. A test launches
 * GameUi, may log in as a guest with login, and takes a snapshot of server.reports().size().
 * report then waits for a matching request made after that snapshot. FNUserinfo is reset before
 * every test, so a login gives a uid different from the one before it, as the Adjust and push test
 * asserts.
 */
package com.md.bzsg.tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.FacebookActivity;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.libadjust.FNAdjustProvider;
import com.fensatec.libfirebase.FNFirebaseProvider;
import com.fensatec.libfirebase.FcmMessageService;
import com.fensatec.liboversea.OverseaProvider;
import com.fensatec.notifier.FNShareNotifier;
import com.fensatec.stub.server.AccountServer.Report;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

public class BridgeTest extends AppTest {
    /**
     * A back-key press handed straight to GameUi.onKeyDown, so the tests see its boolean result.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * The user singleton outlives a single test, so it is cleared before each one; a leftover uid
     * would change what login and the reports carry.
     */
    @Before
    public void loggedOut() {
        FNUserinfo.getInstance().resetUserInfo();
    }

    /**
     * setup() takes GameUi through create, start, postCreate, resume and visible, so the SDK
     * start-up it triggers has run before the test goes on.
     */
    static GameUi launch() {
        return Robolectric.buildActivity(GameUi.class).setup().get();
    }

    /** Guest login on the login view; the looper clock does not move. */
    static GameUi login(GameUi game) {
        // The button comes from a library layout, so it is looked up by name in the app's package.
        game.findViewById(game.getResources().getIdentifier("btn_guest_login", "id", game.getPackageName())).performClick();
        WebView web = game.findViewById(R.id.root_web_view);
        // Login counts as done once the root web view has loaded any URL. idleUntil only runs
        // tasks that are already due, so work posted with a delay has not run yet.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return game;
    }

    /**
     * Like AppTest.waitFor, but it uses idle() instead of idleFor, so delayed looper tasks stay
     * queued. The condition is polled for up to 10 s of wall time.
     */
    static void idleUntil(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The first report to path since from, with the given key=value params if any. */
    static Report report(int from, String path, String... kv) {
        // With no kv, any report on path matches. Otherwise only kv[0] and kv[1] are compared, so
        // "push_token", "tok-1" needs exactly that param value.
        java.util.function.Predicate<Report> p = r -> r.path.equals(path)
                && (kv.length == 0 || kv[1].equals(r.params.get(kv[0])));
        // Reports arrive from other threads, so it waits; skip(from) hides reports made before the
        // caller's snapshot.
        waitFor(() -> server.reports().stream().skip(from).anyMatch(p));
        // Queries again after the wait and takes the earliest match; get() cannot fail because the
        // wait already saw one.
        return server.reports().stream().skip(from).filter(p).findFirst().get();
    }

    /**
     * The earliest Adjust event tracked with that token, or null when none was tracked.
     */
    static AdjustEvent event(String token) {
        return Adjust.trackedEvents().stream().filter(e -> e.getEventToken().equals(token)).findFirst().orElse(null);
    }

    @Test
    public void startMakesPluginsAdjustFirebaseTokenAndReviewHandler() {
        launch();
        // The analysis plugins must be exactly these three, in this order.
        assertEquals(List.of(FNAdjustProvider.class, FNFirebaseProvider.class, OverseaProvider.class),
                FNContext.getInstance().getAnalysis().getPlugins().stream().map(Object::getClass).collect(Collectors.toList()));
        // Confirms from the Adjust log that Adjust started in sandbox mode.
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.equals("started in sandbox with app token adjtoken12ab")));
        // The push token is stored after start, so the test waits for the key before comparing it
        // with Firebase's token.
        waitFor(() -> MKUtil.containsKey("push_token"));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), MKUtil.decodeString("push_token"));
        // not installed by Play: the review flow's error reaches the callback
        int[] code = {0};
        // code[0] stays 0 until a callback runs: 1 for success, 2 for cancel, otherwise the error
        // code, expected here to be -1.
        FNSdk.Review(new com.fensatec.callback.IFNCallback<java.util.Map>() {
            public void onSuccess(java.util.Map r) { code[0] = 1; }
            public void onCancel() { code[0] = 2; }
            public void onError(int c, String m) { code[0] = c; }
        });
        waitFor(() -> code[0] != 0);
        assertEquals(-1, code[0]);
    }

    @Test
    public void uploadFromPageReachesPluginsAndServer() {
        GameUi game = login(launch());
        String uid = FNUserinfo.getInstance().FnUid;
        // Waits until FNAdjustInfo.createRoleToken is filled before uploading, so the create-role
        // upload has a token to track.
        waitFor(() -> !FNAdjustInfo.createRoleToken.isEmpty());
        // Snapshot of the report count; report() below only looks at requests made after it.
        int from = server.reports().size();
        // The bridge object is built directly with the game and uid, so the upload calls do not go
        // through the web page.
        JsModule js = new JsModule(game, uid);
        // As the assertions show, a first argument of 1 reports role creation, 0 a login and 2 a
        // level-up. The second argument is the level and the last one the zone.
        js.upload("1", "3", "r77", "Hero", "7");
        js.upload("0", "3", "r77", "Hero", "7");
        js.upload("1", "3", "r78", "Hero", "8"); // each report keeps the role it was made with
        js.upload("2", "4", "r78", "Hero", "8");
        // event() returns the earliest adj_create_role, the one for r77 in zone 7, not the later
        // r78 one.
        AdjustEvent role = event("adj_create_role");
        assertEquals(uid, role.getCallbackParameters().get("uid"));
        assertEquals("10023", role.getCallbackParameters().get("appid"));
        assertEquals("7", role.getCallbackParameters().get("zoneId"));
        assertNotNull(role.getCallbackParameters().get("eventTime"));
        assertNotNull(event("adj_login"));
        // Each Firebase event becomes its name, with level_up followed by its level, so the fourth
        // upload appears as level_up4.
        List<String> fb = FirebaseAnalytics.getInstance(game).loggedEvents().stream()
                .map(p -> p.first + (p.first.equals("level_up") ? p.second.getLong("level") : "")).collect(Collectors.toList());
        assertTrue(fb.toString(), fb.contains("login") && fb.contains("level_up4"));
        // The first create_role report after the snapshot; its role and zone must be r77 and 7, as
        // uploaded.
        Report created = report(from, "/stats/report/game_activity");
        assertEquals(List.of("create_role", "r77", "7"), List.of(created.params.get("label"),
                created.params.get("roleid"), created.params.get("zone_id")));
        assertEquals(uid, report(from, "/stats/report/openid").params.get("uid"));
        assertEquals("4", report(from, "/stats/report/level").params.get("level"));
    }

    @Test
    public void pageMessagesReviewExitAndOpenUrl() throws InterruptedException {
        GameUi game = launch();
        // Marks the app as installed from Google Play, so the review flow succeeds here, whereas
        // it fails in the start test.
        game.getPackageManager().setInstallerPackageName(game.getPackageName(), "com.android.vending");
        JsModule js = new JsModule(game, "");
        // evaluate starts the review; its success shows only in the Game log tag.
        js.sendMessage("{\"identify\":\"evaluate\"}");
        waitFor(() -> ShadowLog.getLogsForTag("Game").stream().anyMatch(l -> l.msg.contains("onSuccess")));
        // WebView calls the page's bridge on its own JavaBridge thread
        Thread bridge = new Thread(() -> js.sendMessage("{\"identify\":\"androidBack\"}"), "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertExitDialog();
        // openUrl must start an ACTION_VIEW activity for the given url.
        js.sendMessage("{\"identify\":\"openUrl\",\"data\":{\"url\":\"https://example.com/x\"}}");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/x", view.getDataString());
        // bad or unknown messages do nothing
        js.sendMessage("not json");
        js.sendMessage("{\"identify\":\"other\"}");
        js.sendMessage("{}");
        assertNull(shadowOf(game).getNextStartedActivity());
        // assertExitDialog dismissed the earlier dialog, so a dialog showing here would have to be
        // a new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks that the latest dialog is showing with the expected title and button texts, found
     * through appcompat's ids. It then dismisses the dialog so later checks start with none open.
     */
    static void assertExitDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("是否退出遊戲", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("確認", ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.dismiss();
    }

    @Test
    public void backKeyAsksToExitUntilGameLoadsThenTellsPage() {
        GameUi game = launch();
        // Before the game page has loaded, back is consumed and opens the exit dialog.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertExitDialog();
        login(game);
        // After login the key is still consumed, but it goes to the page as a keyBack call instead
        // of opening a dialog.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:sendMessage('keyBack')",
                shadowOf((WebView) game.findViewById(R.id.root_web_view)).getLastEvaluatedJavascript());
    }

    @Test
    public void shareToLineChooserMessengerAndFacebook() {
        // The controller is kept so the game can be paused and resumed around the Facebook
        // activity.
        ActivityController<GameUi> c = Robolectric.buildActivity(GameUi.class).setup();
        ShadowActivity sa = shadowOf(c.get());
        FNSdk.onShare(3, "m"); // Messenger is not installed
        assertNull(sa.getNextStartedActivity());
        // Type 1 targets LINE and type 2 any app; both go through a chooser started for a result.
        FNSdk.onShare(1, "hi");
        Intent line = chooser(sa.getNextStartedActivityForResult().intent);
        assertEquals("jp.naver.line.android", line.getPackage());
        assertEquals("hi", line.getStringExtra(Intent.EXTRA_TEXT));
        FNSdk.onShare(2, "yo");
        Intent any = chooser(sa.getNextStartedActivityForResult().intent);
        assertNull(any.getPackage());
        assertEquals("yo", any.getStringExtra(Intent.EXTRA_TEXT));
        List<String> got = new ArrayList<>();
        FNShareNotifier n = new FNShareNotifier() {
            public void onSuccess() { got.add("ok"); }
            public void onFail() { got.add("fail"); }
            public void onCancel() { got.add("cancel"); }
        };
        FNSdk.onFacebookShare(null, "https://example.com/p", n);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        // The Facebook share must be started for a result with exactly this request code.
        assertEquals(64207, req.requestCode);
        // The game is paused while FacebookActivity runs with the request intent and produces its
        // own result. receiveResult then feeds that result back to the game, which must reach
        // onSuccess.
        c.pause();
        ShadowActivity fb = shadowOf(Robolectric.buildActivity(FacebookActivity.class, req.intent).setup().get());
        sa.receiveResult(req.intent, fb.getResultCode(), fb.getResultIntent());
        c.resume();
        FNSdk.onFacebookShare(null, "https://example.com/p", n);
        // A second share answered with RESULT_CANCELED and no data must reach onCancel.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("ok", "cancel"), got);
    }

    /**
     * Unwraps a chooser: checks ACTION_CHOOSER and returns the ACTION_SEND intent held in
     * EXTRA_INTENT for the caller to inspect.
     */
    static Intent chooser(Intent i) {
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        return inner;
    }

    @Test
    public void pushShowsNotificationAndNewTokenIsBoundWhenLoggedIn() {
        GameUi game = launch();
        // The service is set up through Robolectric, so its message and token callbacks can be
        // called directly.
        FcmMessageService svc = Robolectric.setupService(FcmMessageService.class);
        NotificationManager nm = game.getSystemService(NotificationManager.class);
        Bundle b = new Bundle();
        b.putString("k", "v");
        // The same bundle grows step by step, and neither of the first two messages may post a
        // notification.
        svc.onMessageReceived(new RemoteMessage(b)); // data only
        b.putString(RemoteMessage.KEY_NOTIFICATION_TITLE, "T");
        svc.onMessageReceived(new RemoteMessage(b)); // no body
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Only once both title and body are present does a notification appear, with push_icon as
        // its small icon.
        b.putString(RemoteMessage.KEY_NOTIFICATION_BODY, "B");
        svc.onMessageReceived(new RemoteMessage(b));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(game.getResources().getIdentifier("push_icon", "drawable", game.getPackageName()), n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent(); // opens the app as its launcher icon does
        assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(game.getPackageName(), tap.getComponent().getPackageName());
        // Snapshot taken before the token changes. The tok-1 bind is found by its push_token
        // value, which skips any earlier bind, such as one made at login.
        int from = server.reports().size();
        // With no user logged in, the new token is still stored under push_token.
        svc.onNewToken("tok-0");
        assertEquals("tok-0", MKUtil.decodeString("push_token"));
        login(game);
        // Once logged in, a new token must be sent to /user/push_bind with the current uid.
        svc.onNewToken("tok-1");
        Report bind = report(from, "/user/push_bind", "push_token", "tok-1");
        assertEquals("tok-1", bind.params.get("push_token"));
        assertEquals(FNUserinfo.getInstance().FnUid, bind.params.get("uid"));
    }

    @Test
    public void loginBindsThePushTokenAndSyncsTheAdjustIdThatCameBefore() {
        GameUi game = launch();
        // Both the push token and the Adjust id must exist before login, so the test covers values
        // that were ready earlier.
        waitFor(() -> MKUtil.containsKey("push_token") && !FNAdjustInfo.adjustId.isEmpty());
        int from = server.reports().size();
        String uid = FNUserinfo.getInstance().FnUid;
        login(game);
        // After the reset, login must replace the uid; the reports are then filtered by the new
        // uid.
        assertNotEquals(uid, FNUserinfo.getInstance().FnUid);
        uid = FNUserinfo.getInstance().FnUid;
        assertEquals(MKUtil.decodeString("push_token"), report(from, "/user/push_bind", "uid", uid).params.get("push_token"));
        // The Adjust sync carries the uid as fn_uid, while the push bind uses uid.
        assertEquals(FNAdjustInfo.adjustId, report(from, "/user/sync_adjust", "fn_uid", uid).params.get("adjust_id"));
    }

    @Test
    public void adidIsStoredNotifiedSyncedAndPauseReportsOnlineTime() {
        List<String> ids = new ArrayList<>();
        // Registered before launch, so the listener is in place when the Adjust id first arrives.
        FNSdk.getAdjustId(ids::add);
        ActivityController<GameUi> c = Robolectric.buildActivity(GameUi.class).setup();
        // Taken right after setup, which resumed the game, as the start of the online time.
        long resumed = SystemClock.elapsedRealtime();
        login(c.get());
        int from = server.reports().size();
        waitFor(() -> !ids.isEmpty());
        String adid = Adjust.getAdid();
        // The listener fired exactly once, with the id that Adjust reports.
        assertEquals(List.of(adid), ids);
        assertEquals(adid, MKUtil.decodeString("adjustId"));
        assertEquals(adid, FNSdk.getAdjustId());
        assertEquals(adid, report(from, "/user/sync_adjust").params.get("adjust_id"));
        waitFor(() -> !FNAdjustInfo.gameTimeToken.isEmpty());
        c.pause();
        // The duration is whole seconds since the resume, by integer division: 2700 ms of looper
        // time gives "2". The 100 ms idle steps of waitFor count toward it.
        assertEquals("" + (SystemClock.elapsedRealtime() - resumed) / 1000,
                event("adj_game_time").getCallbackParameters().get("duration"));
    }
}

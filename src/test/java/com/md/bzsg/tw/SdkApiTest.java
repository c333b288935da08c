/*
 * Exercises the FN SDK's public calls under Robolectric against the stub billing, Adjust and
 * Facebook classes, checking what each call reports back. Every callback appends a short string to
 * the shared list got, and each test then asserts that list, or a slice of it, in arrival order.
 * The resetUserInfo call before each test makes every test start logged out. The tests wait with
 * waitFor for answers that the stubs post to the main looper. They check server reports through
 * BridgeTest.report, starting from the report count taken before the calls.
 */
package com.md.bzsg.tw;

import static com.md.bzsg.tw.BridgeTest.report;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.facebook.FacebookActivity;
import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.IFNHandler;
import com.fensatec.callback.PermissionCheckCallBack;
import com.fensatec.data.FNDeviceData;
import com.fensatec.data.FNPayData;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.survivor.android.MainActivity;
import com.fensatec.type.FNReportType;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SdkApiTest extends AppTest {
    /**
     * JUnit 4 makes a new test instance for each test, so this list starts empty in every test and
     * only holds that test's callback results.
     */
    final List<String> got = new ArrayList<>();

    @Before
    public void loggedOut() {
        // The first DelAccount call in loginCallsFriendsAndDeleteAccount depends on this reset to
        // get "-1 not login".
        FNUserinfo.getInstance().resetUserInfo();
    }

    /**
     * Records a login success as "ok <Uid>" and a failure by its code alone; WxLogin's "Not
     * Supported" arrives this way.
     */
    FNLoginNotifier loginNotifier() {
        return new FNLoginNotifier() {
            public void onSuccess(FNLoginUserinfo u) { got.add("ok " + u.Uid); }
            public void onCancel() { got.add("cancel"); }
            public void onFailed(String code, String msg) { got.add(code); }
        };
    }

    /**
     * Records a successful delete as "deleted" and a failure as "<code> <msg>", for example "-1
     * not login".
     */
    IFNHandler handler() {
        return new IFNHandler() {
            public void onSuccess(JSONObject data) { got.add("deleted"); }
            public void onFail(int code, String msg, JSONObject data) { got.add(code + " " + msg); }
        };
    }

    /** Lets the stand-in activity that a started for a result answer it. */
    private static void answer(Activity a, Class<? extends Activity> by) {
        // Takes the next activity started for a result and checks its class. It then builds that
        // activity from the same intent so its setup sets a result, and hands the code and intent
        // back to a. Without this step onActivityResult never runs in a, and the waits that follow
        // never finish.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(by.getName(), req.intent.getComponent().getClassName());
        ShadowActivity s = shadowOf(Robolectric.buildActivity(by, req.intent).setup().get());
        shadowOf(a).receiveResult(req.intent, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void demoScreenButtons() {
        // The billing stub keeps purchases and the allowance in static fields. Clearing them stops
        // an earlier test's allowance from turning the first payment's cancel into a success, and
        // stops an earlier purchase from giving ITEM_ALREADY_OWNED.
        BillingClient.clearPurchases();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View login = a.findViewById(R.id.button_login);
        // The guest button is looked up by resource name. Once a login succeeds it is gone from
        // the tree, so a null findViewById(guest) shows that the login panel closed.
        int guest = a.getResources().getIdentifier("btn_guest_login", "id", a.getPackageName());
        login.performClick();
        a.findViewById(guest).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) && a.findViewById(guest) == null);
        Bundle meta = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData;
        meta.putString("FN_OVERSEAS", "false"); // elsewhere the login waits for the privacy terms
        // Clearing the toast stops the next wait from matching the "登录成功" left by the first login.
        ShadowToast.reset();
        login.performClick();
        // With FN_OVERSEAS false and the privacy terms unread, a tap on login opens no login
        // panel.
        assertNull(a.findViewById(guest));
        FNContext.isReadPrivacy = true;
        // Marking the terms as read and firing the held login brings up the guest button that was
        // missing above.
        FNSdk.fireLogin();
        a.findViewById(guest).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // These flags are static and shared with later tests, so they are put back, and the
        // Facebook login below runs on the overseas path.
        FNContext.isReadPrivacy = false;
        meta.putString("FN_OVERSEAS", "true");
        login.performClick();
        a.findViewById(a.getResources().getIdentifier("btn_facebook_login", "id", a.getPackageName())).performClick();
        answer(a, FacebookActivity.class);
        // LoginType 6 is the value this test expects once the Facebook result has been delivered.
        waitFor(() -> FNUserinfo.getInstance().LoginType == 6 && a.findViewById(guest) == null);

        a.findViewById(R.id.button_pay).performClick(); // the buyer cancels
        // USER_CANCELED is 1, so the toast must begin with "支付失败:1,".
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("支付失败:" + BillingClient.BillingResponseCode.USER_CANCELED + ","));
        // The stub completes only the next flow and clears the allowance as it does so; a second
        // payment would be cancelled again.
        BillingClient.allowNextPurchase();
        a.findViewById(R.id.button_pay).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.button_share).performClick();
        // The share goes through a chooser whose intent names no package, so Android lets the user
        // pick the app.
        assertNull(BridgeTest.chooser(sa.getNextStartedActivityForResult().intent).getPackage());
        a.findViewById(R.id.button_fbshare).performClick();
        answer(a, FacebookActivity.class);
        assertTrue(ShadowLog.getLogsForTag("FNShare").stream().anyMatch(l -> l.msg.equals("Facebook分享成功")));
        a.findViewById(R.id.button_max).performClick();
        assertEquals("视频", ShadowToast.getTextOfLatestToast());
        // Both share launches were already taken off the queue above, so null here shows that the
        // max button starts no activity and only shows its toast.
        assertNull(sa.getNextStartedActivityForResult());
    }

    @Test
    public void loginCallsFriendsAndDeleteAccount() {
        Robolectric.buildActivity(GameUi.class).setup();
        FNSdk.DelAccount(handler());
        FNSdk.WxLogin(loginNotifier());
        FNSdk.overseaLogin(1, loginNotifier());
        // All three answers come through callbacks, so the test waits for three entries before it
        // compares them.
        waitFor(() -> got.size() == 3);
        String uid = FNUserinfo.getInstance().FnUid;
        assertEquals(List.of("-1 not login", "Not Supported", "ok " + uid), got);
        FNSdk.onFriendsList((ret, msg) -> got.add(ret + " " + msg));
        FNSdk.DelAccount(handler());
        waitFor(() -> got.size() == 5);
        assertEquals(List.of("0 []", "deleted"), got.subList(3, 5));
        assertEquals("", FNUserinfo.getInstance().FnUid);
        FNSdk.overseaLogin(1, loginNotifier()); // the deleted account is gone: a new one
        waitFor(() -> got.size() == 6);
        // The deleted account is not reused: the next guest login gets a different uid.
        assertNotEquals("ok " + uid, got.get(5));
    }

    @Test
    public void privacyDeviceDataAndCachedAdjustId() {
        // Four combinations of the two static flags are tried. Only the last, with both true,
        // calls back with "agree".
        FNSdk.onPrivacyResult(got::add);
        FNContext.isReadPrivacy = true;
        FNSdk.onPrivacyResult(got::add);
        FNContext.sdkCheckPrivacy = true;
        FNContext.isReadPrivacy = false;
        FNSdk.onPrivacyResult(got::add);
        assertTrue(got.isEmpty());
        FNContext.isReadPrivacy = true;
        FNSdk.onPrivacyResult(got::add);
        FNContext.sdkCheckPrivacy = FNContext.isReadPrivacy = false;
        assertEquals(List.of("agree"), got);
        // After it has answered, the SDK keeps no reference to the privacy callback.
        assertNull(FNSdk.privacyCallBackHandler);

        FNDeviceData d = FNSdk.getDeviceData();
        assertEquals("android", d.getPlatform());
        assertEquals("Android " + Build.VERSION.RELEASE, d.getOs());
        // The memory must be digits followed by M, such as "2048M". The value itself is passed as
        // the failure message so that a mismatch shows it.
        assertTrue(d.getMemory(), d.getMemory().matches("\\d+M"));

        // A cached adjustId in MKUtil is handed to the callback as it is; it lands at index 1
        // because "agree" is at index 0.
        MKUtil.encode("adjustId", "cached");
        FNSdk.getAdjustId(got::add);
        assertEquals("cached", got.get(1));
    }

    @Test
    public void reportsReachServer() {
        // Reports from earlier tests stay on the server, so report(from, ...) searches only the
        // ones sent after this count.
        int from = server.reports().size();
        FNSdk.onLogEvent(5);
        FNSdk.reportActionData(FNReportType.Login, "r9", "Nine", 3);
        FNSdk.reportCustomizeAction("m", "l", "a", "o");
        FNPayData pay = new FNPayData();
        pay.orderId = "o1";
        pay.amount = 99;
        FNSdk.ReportPay(pay);
        FNSdk.ReportAdData("unit", "place", 2, 30, "p1", 0.5f);
        FNSdk.reportLoginData("77", 1, "adj-77", 1234, true);
        // The Adjust id given to reportLoginData becomes the one getAdjustId returns.
        assertEquals("adj-77", FNSdk.getAdjustId());
        FNSdk.onSelServer(new FNRoleinfo(2, "r1", "One"));
        FNSdk.onFinishGuide();
        assertEquals("5", report(from, "/stats/report/login_step").params.get("step"));
        assertEquals("8", report(from, "/stats/report/openid").params.get("login_type"));
        assertEquals("login", report(from, "/stats/report/behavior").params.get("label"));
        assertEquals("99", report(from, "/stats/report/pay").params.get("amount"));
        assertEquals("0.5", report(from, "/stats/report/ad").params.get("revenue"));
        assertEquals("1", report(from, "/stats/report/login").params.get("is_new_user"));
        // Two behavior reports exist, so this lookup filters on module "m" to find the customized
        // action rather than the login one.
        assertEquals("o", report(from, "/stats/report/behavior", "module", "m").params.get("object"));
        assertEquals("selServer", report(from, "/stats/report/game_activity").params.get("label"));
        assertNotNull(report(from, "/stats/report/game_activity", "label", "guide_finish"));
        // The role stays r9 from reportActionData even though onSelServer was later given r1.
        assertEquals("r9", FNUserinfo.getRoleinfo().getRoleId());
        // Finishing the guide is also logged to Firebase as tutorial_complete, besides the
        // guide_finish server report.
        assertTrue(FirebaseAnalytics.getInstance(FNContext.getInstance().getApplicationContext()).loggedEvents()
                .stream().anyMatch(e -> e.first.equals("tutorial_complete")));
    }

    @Test
    public void permissionsAndVibration() {
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        PermissionCheckCallBack cb = new PermissionCheckCallBack() {
            public void onPassPermission() { got.add("pass"); }
            public void onForbidPermission() { got.add("denied"); }
        };
        // CAMERA is granted beforehand, so the first onPermission passes with no request. The
        // second asks only for RECORD_AUDIO, and denying that gives "denied".
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FNSdk.onPermission(new String[]{Manifest.permission.CAMERA}, cb);
        FNSdk.onPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, cb);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("pass", "denied"), got);

        FNSdk.onVibrator(2, 100);
        Vibrator v = game.getSystemService(Vibrator.class);
        assertTrue(shadowOf(v).isVibrating());
        // The asserted duration is 60 ms, not the 100 passed to onVibrator.
        assertEquals(60, shadowOf(v).getMilliseconds());
    }

    @Test
    public void pluginCalls() {
        Robolectric.buildActivity(GameUi.class).setup();
        // These calls get null callbacks and must return without throwing; of their effects, only
        // the Adjust event is checked.
        FNSdk.onBindAccount(null);
        FNSdk.onShowAd(FNAdStatus.RewardVideo, "scene", null);
        FNSdk.onLoadAd();
        FNSdk.toCs(1);
        FNSdk.toForum();
        FNSdk.ShowAIHelp("faq", new JSONObject());
        FNSdk.onReportAdjust("tok9");
        // The last tracked event is taken because the SDK may already have tracked others during
        // startup.
        AdjustEvent e = Adjust.trackedEvents().get(Adjust.trackedEvents().size() - 1);
        assertEquals("tok9", e.getEventToken());
        assertEquals("10023", e.getCallbackParameters().get("appid"));
    }
}

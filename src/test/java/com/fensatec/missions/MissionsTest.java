/*
 * Drives FNMissions against the AccountServer that AppTest shares and checks what reaches the
 * handlers. Each handler appends one line to results, holding its ret code or uid and the thread
 * it ran on. Tests wait on the size of that list with waitFor, which keeps turning the main
 * looper. Before every test FNUserinfo is reset with an empty token, so the first login mission
 * starts a new guest.
 */
package com.fensatec.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.fensatec.IFNHandler;
import com.fensatec.liboversea.FNMcp;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.user.FNUserinfo;
import com.md.bzsg.tw.AppTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class MissionsTest extends AppTest {
    /**
     * Lines added by the handlers in callback order; tests wait on its size.
     */
    private final List<String> results = new ArrayList<>();
    private final FNUserinfo user = FNUserinfo.getInstance();

    /**
     * FNUserinfo is a singleton shared across tests, so its uid and token are cleared before each
     * one.
     */
    @Before
    public void loggedOut() {
        user.resetUserInfo();
        user.Token = "";
    }

    /** Records "ret msg thread" for a failure and "ok uid thread" for a success. */
    private IFNHandler handler() {
        return new IFNHandler() {
            public void onSuccess(JSONObject data) {
                // The uid is read when the callback runs, so the line shows what the user held at
                // that moment.
                results.add("ok " + user.FnUid + "|" + thread());
            }

            public void onFail(int code, String msg, JSONObject data) {
                results.add(code + " " + msg + "|" + thread());
            }
        };
    }

    private static String thread() {
        // "main" when the callback ran on the main looper; every expected line requires it.
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
    }

    @Test
    public void refusedAndFailedRequestsReachTheHandlerAsNonzeroRet() {
        // A uid the server does not know: it answers ret 1 with "unknown fn_uid", delivered on the
        // main thread.
        HashMap<String, String> unknown = new HashMap<>();
        unknown.put("fn_uid", "999999999");
        FNMissions.addDelAccountMission(unknown, handler());
        waitFor(() -> results.size() == 1);
        assertEquals("1 unknown fn_uid|main", results.get(0));

        // With the server stopped, requests fail before any answer arrives, and the missions
        // report ret -1.
        server.stop();
        try {
            FNMissions.addDelAccountMission(unknown, handler());
            // A failed login calls its handler with -1 and leaves FnUid empty.
            FNMissions.addLoginMission(1, null, (ret, msg) -> results.add(ret + " login|" + thread()));
            waitFor(() -> results.size() == 3);
        } finally {
            restart();
        }
        // The message carries the connection error text, so only "refused" is matched.
        assertTrue(results.get(1), results.get(1).matches("-1 .*refused.*\\|main"));
        assertEquals("-1 login|main", results.get(2));
        assertEquals("", user.FnUid);
    }

    @Test
    public void loginMissionFillsTheUserBeforeItsHandler() {
        // Uid and token are read at callback time, which proves the mission filled FNUserinfo
        // before it called the handler.
        FNLoginHandler handler = (ret, msg) -> results.add(ret + " " + user.FnUid + " " + user.Token);
        FNMissions.addLoginMission(1, null, handler);
        waitFor(() -> results.size() == 1);
        // The next login sends the device id and token the first one stored: same guest, new session.
        FNMissions.addLoginMission(1, null, handler);
        waitFor(() -> results.size() == 2);
        // Each line splits into ret, uid and token.
        String[] first = results.get(0).split(" ");
        String[] second = results.get(1).split(" ");
        assertEquals("0", first[0]);
        // Expects a numeric uid and a token starting with "tk".
        assertTrue(first[1].matches("\\d+") && first[2].startsWith("tk"));
        assertEquals("0", second[0]);
        // Same uid on the second login, but a different token.
        assertEquals(first[1], second[1]);
        assertNotEquals(first[2], second[2]);
    }

    @Test
    public void missionsRunInTheOrderTheyWereAdded() {
        FNMissions.addLoginMission(1, null, (ret, msg) -> results.add("login " + ret + " " + user.FnUid));
        FNMissions.addDelAccountMission(null, handler()); // made before the login answered: no fn_uid yet
        for (int i = 1; i <= 4; i++) {
            FNMissions.addEventReportMission("order" + i);
        }
        // Waits for both handler lines and all four event reports before checking their order.
        waitFor(() -> results.size() == 2 && events().size() == 4);
        assertTrue(results.get(0), results.get(0).matches("login 0 \\d+"));
        assertEquals("1 unknown fn_uid|main", results.get(1));
        // The server received the reports in the order the missions were added.
        assertEquals(Arrays.asList("order1", "order2", "order3", "order4"), events());
    }

    @Test
    public void webPayOrderPathClimbsOutOfTheServerAddress() {
        // A plain Activity built through Robolectric; the pay web view is then looked for in it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts a web payment for product p1; only the URL the web view loads is checked.
        FNMcp.getInstance().mPay(1, new FNOrderInfo("p1", "", "shop", 99, "", "Gems", "60 gems", ""));
        // fn_web_view comes from a library layout, so its id is found by name.
        int id = game.getResources().getIdentifier("fn_web_view", "id", game.getPackageName());
        // Waits until the web view exists in the activity and has loaded a URL.
        waitFor(() -> game.findViewById(id) != null && shadowOf((WebView) game.findViewById(id)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) game.findViewById(id)).getLastLoadedUrl();
        // The page is /pay/page on the AccountServer address, with an order id of "FN" followed by
        // digits.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:18080/pay/page\\?order=FN\\d+"));
    }

    /**
     * Step values of the event reports in arrival order. Reports without a step map to "", and
     * they, like any other step, are dropped by the "order" prefix filter.
     */
    private List<String> events() {
        return server.reports().stream().map(r -> r.params.getOrDefault("step", ""))
                .filter(s -> s.startsWith("order")).collect(Collectors.toList());
    }

    /**
     * Uses the same port as AppTest, and turns a start failure into an AssertionError so the test
     * fails.
     */
    private static void restart() {
        try {
            server.start(18080);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

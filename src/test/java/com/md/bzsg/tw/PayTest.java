/*
 * Exercises payment against a logged-in game: Google Play purchases started from the page bridge
 * or FNSdk.Pay, the price list query, and the server-hosted web pay page answered through its
 * HybridAPI bridge. Before each test, loggedInGame clears billing purchases, resets the shared
 * order status and logs in as guest until the web view loads. Outcomes are read from three places:
 * the got list filled by notifier, the shared FNOrderResult status and order id, and the requests
 * the test server recorded by path and fn_orderid.
 */
package com.md.bzsg.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNSdk;
import com.fensatec.liboversea.GetGooglePlayPriceList;
import com.fensatec.liboversea.GooglePay;
import com.fensatec.liboversea.HybridAPI;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;
import com.fensatec.type.FNPayType;
import com.fensatec.user.FNUserinfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTest {
    /**
     * Store product id reached by a 0.99 page pay, as the server reports below show.
     */
    private static final String P99 = "com.md.bzsg.tw.99";
    private final List<String> got = new ArrayList<>();
    private GameUi game;

    @Before
    public void loggedInGame() {
        BillingClient.clearPurchases();
        FNOrderResult.getInstance().status = PayStatus.CANCELED; // no unfinished pay of an earlier test
        game = Robolectric.buildActivity(GameUi.class).setup().get();
        game.findViewById(id("btn_guest_login")).performClick();
        WebView web = game.findViewById(R.id.root_web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private FnPaymentNotifier notifier() {
        return new FnPaymentNotifier() {
            // Each outcome becomes one string: "ok " plus the order id, "cancel", or "failed "
            // plus the message, which starts with a code such as "-1," or "-100:".
            public void onSuccess(FNOrderResult r) { got.add("ok " + r.orderid); }
            public void onCancel() { got.add("cancel"); }
            public void onFailed(FNOrderResult r, String msg) { got.add("failed " + msg); }
        };
    }

    /**
     * Builds an order whose product is "p" plus the amount, for example p199 for 199; web pay
     * passes an empty store id.
     */
    private static FNOrderInfo order(String storePid, int amount) {
        return new FNOrderInfo("p" + amount, storePid, "shop", amount, "role1", "Gems", "gems", "gems");
    }

    /** What the server recorded at path for the order. */
    private static Map<String, String> reported(String path, String orderId) {
        // Waits until the server holds a request at path for the order, then returns the first
        // such request's parameters.
        waitFor(() -> server.reports().stream().anyMatch(r -> r.path.equals(path) && orderId.equals(r.params.get("fn_orderid"))));
        return server.reports().stream().filter(r -> r.path.equals(path) && orderId.equals(r.params.get("fn_orderid")))
                .findFirst().get().params;
    }

    private WebView payPage() {
        // The pay page view appears asynchronously, so this waits for fn_web_view to exist.
        waitFor(() -> game.findViewById(id("fn_web_view")) != null);
        return game.findViewById(id("fn_web_view"));
    }

    @Test
    public void payFromThePageGoesThroughGooglePlay() {
        FNOrderResult result = FNOrderResult.getInstance();
        // Calls the page bridge directly. With no allowNextPurchase, the first pay ends PAY_FAILED
        // and is reported to /pay/google/fail with the USER_CANCELED code.
        JsModule js = new JsModule(game, FNUserinfo.getInstance().FnUid);
        js.pay("Gems", "0.99", "game-1", "r1", "nick", "1", "5"); // the buyer cancels
        waitFor(() -> result.status == PayStatus.PAY_FAILED);
        Map<String, String> fail = reported("/pay/google/fail", result.orderid);
        assertEquals(P99, fail.get("store_pid"));
        assertEquals("game-1", fail.get("pid"));
        assertEquals("" + BillingClient.BillingResponseCode.USER_CANCELED, fail.get("code"));

        // The second pay waits for the payment event token, because the revenue event is found by
        // that token.
        waitFor(() -> !TextUtils.isEmpty(FNAdjustInfo.payToken));
        BillingClient.allowNextPurchase();
        js.pay("Gems", "0.99", "game-2", "r1", "nick", "1", "5");
        waitFor(() -> result.status == PayStatus.SUCCESS);
        String orderId = result.orderid;
        assertEquals(P99, reported("/pay/google/check", orderId).get("store_pid"));
        // Revenue goes to Adjust and Firebase as 0.99 USD, and the last Firebase event must be the
        // purchase.
        AdjustEvent revenue = Adjust.trackedEvents().stream()
                .filter(e -> FNAdjustInfo.payToken.equals(e.getEventToken())).findFirst().get();
        assertEquals(0.99, revenue.getRevenue(), 1e-9);
        assertEquals("USD", revenue.getCurrency());
        assertEquals(orderId, revenue.getOrderId());
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents();
        Bundle purchase = events.get(events.size() - 1).second;
        assertEquals(FirebaseAnalytics.Event.PURCHASE, events.get(events.size() - 1).first);
        assertEquals(P99, purchase.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("USD", purchase.getString(FirebaseAnalytics.Param.CURRENCY));
        assertEquals(0.99, purchase.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
    }

    @Test
    public void deliveredPurchasesCanBeBoughtAgainAndRestoreDeliversAnUndeliveredOne() throws Exception {
        // After one canceled purchase, two allowed purchases of the same product both succeed, so
        // a delivered purchase does not block buying it again.
        FNSdk.Pay(order("com.md.bzsg.tw.199", 199), notifier()); // the buyer cancels
        waitFor(() -> got.size() == 1);
        assertTrue(got.get(0), got.get(0).startsWith("failed " + BillingClient.BillingResponseCode.USER_CANCELED + ","));
        for (int i = 1; i <= 2; i++) {
            BillingClient.allowNextPurchase();
            FNSdk.Pay(order("com.md.bzsg.tw.199", 199), notifier());
            int n = i + 1;
            waitFor(() -> got.size() == n);
            assertTrue(got.get(i), got.get(i).startsWith("ok FN"));
        }

        // bought, but the server is gone before the check: the purchase stays owned until restored
        String delivered = FNOrderResult.getInstance().orderid;
        BillingClient.allowNextPurchase();
        FNSdk.Pay(order("com.md.bzsg.tw.199", 199), notifier());
        // Steps the main looper one task at a time, at most 2000 times, until the order id
        // changes, so the new order exists but its check has not yet run.
        for (int i = 0; i < 2000 && delivered.equals(FNOrderResult.getInstance().orderid); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the order's answer, not the billing flow
            Thread.sleep(5);
        }
        // With the server stopped, the check fails with -1 and the purchase stays owned. After
        // restarting on 18080, supplement finds the purchase and the server answers delivered.
        server.stop();
        waitFor(() -> got.size() == 4);
        assertTrue(got.get(3), got.get(3).startsWith("failed -1,"));
        server.start(18080);
        GooglePay.supplement();
        waitFor(() -> ShadowLog.getLogsForTag("QueryGooglePlayPurchaseAsync").stream()
                .anyMatch(l -> l.msg.equals("ret = 0 msg = delivered")));
    }

    @Test
    public void priceListHasFormattedPricesAndTheCurrency() {
        Map<String, String> prices = new HashMap<>();
        List<String> codes = new ArrayList<>();
        // The unknown id gets no entry; prices read as currency code, "$" and amount, and the
        // currency code is also passed separately.
        FNSdk.getPriceList(List.of(P99, "com.md.bzsg.tw.1999", "com.md.bzsg.tw.none"), (p, code) -> {
            prices.putAll(p);
            codes.add(code);
        });
        waitFor(() -> codes.size() == 1);
        assertEquals(Map.of(P99, "USD$0.99", "com.md.bzsg.tw.1999", "USD$19.99"), prices);
        assertEquals("USD", codes.get(0));

        // A billing error answers the notifier handed in, with no prices.
        List<Map<String, String>> answers = new ArrayList<>();
        // Calling the handler with ERROR and null details answers the notifier once with an empty
        // map; the constructor's own query answers a second time.
        new GetGooglePlayPriceList(List.of(P99), (p, code) -> answers.add(p))
                .onProductDetailsResponse(new BillingResult(BillingClient.BillingResponseCode.ERROR, "down"), null);
        assertEquals(List.of(Map.of()), answers);
        waitFor(() -> answers.size() == 2); // the real query still answers afterwards
    }

    @Test
    public void webPayShowsTheServerPageAndClosesItWhenPaid() {
        // Web pay with an empty store id loads the server's pay page for a new FN order; the order
        // id is read back from the URL after "order=".
        FNSdk.Pay(FNPayType.Mcp, order("", 499), notifier());
        WebView page = payPage();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/pay/page?order=FN"));
        String orderId = url.substring(url.indexOf("order=") + 6);
        waitFor(() -> !TextUtils.isEmpty(FNAdjustInfo.payToken));

        ((HybridAPI) shadowOf(page).getJavascriptInterface("HybridAPI"))
                .sendToNative("{\"Ret\":0,\"OrderId\":\"" + orderId + "\",\"Msg\":\"paid\"}");
        // A Ret 0 message through the bridge reports success at once with the order id, tracks an
        // Adjust event for that order, and then closes the page.
        assertEquals(List.of("ok " + orderId), got);
        assertTrue(Adjust.trackedEvents().stream().anyMatch(e -> orderId.equals(e.getOrderId())));
        waitFor(() -> game.findViewById(id("fn_web_view")) == null);
    }

    @Test
    public void purchaseManagerRulesAndFailedWebPay() {
        // Pay type 25 is refused at once with -100:not_supported.
        FNSdk.Pay(25, order("", 99), notifier());
        assertEquals(List.of("failed -100:not_supported"), got);

        // While the web pay is PAYING, a Google Play pay right after it is refused with -1:paying.
        FNSdk.Pay(FNPayType.Mcp, order("", 299), notifier());
        assertEquals(PayStatus.PAYING, FNOrderResult.getInstance().status);
        FNSdk.Pay(FNPayType.Gop, order(P99, 99), notifier()); // within the second of the first
        assertEquals("failed -1:paying", got.get(1));

        WebView page = payPage();
        ((HybridAPI) shadowOf(page).getJavascriptInterface("HybridAPI"))
                .sendToNative("{\"Ret\":1,\"OrderId\":\"x\",\"Msg\":\"cancelled\"}");
        // Ret 1 fails the order with the bridge message, sets PAY_FAILED and closes the page.
        assertEquals("failed -1:cancelled", got.get(2));
        assertEquals(PayStatus.PAY_FAILED, FNOrderResult.getInstance().status);
        waitFor(() -> game.findViewById(id("fn_web_view")) == null);
    }
}

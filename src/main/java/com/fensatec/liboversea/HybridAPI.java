/*
 * Receives a payment result as JSON from a web page's JavaScript, records it on the shared
 * FNOrderResult, closes the payment view and tells the payment notifier.
 */
package com.fensatec.liboversea;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fensatec.FNContext;
import com.fensatec.FNLifecycleBroadcast;
import com.fensatec.liboversea.view.FNPView;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;
import com.fensatec.util.Jsonutil.JsonMap;

public class HybridAPI {

    public static final   String TAG = "HybridAPI";



    @JavascriptInterface
    public void sendToNative(String result) {
        Log.i(TAG,"get data from js" + "------------>" + result);

        // Reads "Ret", "OrderId" on success and "Msg" on failure; any nonzero Ret is a failure.
        JsonMap jsonMap = JsonMap.parse(result);

        int code = jsonMap.getInt("Ret");

        if (code == 0) {
            FNOrderResult.getInstance().status = PayStatus.SUCCESS;
            FNOrderResult.getInstance().orderid = jsonMap.getString("OrderId");
            // Settlement is broadcast before the notifier check, so it happens even when no
            // notifier is set.
            FNLifecycleBroadcast.getInstance().onSettle(FNOrderResult.getInstance());
        }else {
            FNOrderResult.getInstance().status = PayStatus.PAY_FAILED;
        }

        // Calls close on a new FNPView built on the game activity with an empty second argument.
        new FNPView(FNContext.getInstance().getGameActivity(), "").close();

        FnPaymentNotifier callBack = FNNotifierMgr.getPayNoti();

        if (callBack == null) {
            return;
        }

        if (code == 0) {
            callBack.onSuccess(FNOrderResult.getInstance());
        }else {
            callBack.onFailed(FNOrderResult.getInstance(), jsonMap.getString("Msg"));
        }

    }
}

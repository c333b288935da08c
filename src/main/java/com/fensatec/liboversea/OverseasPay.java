/*
 * Routes payment requests for this channel: every entry point ends in PayByType or directly in a
 * GooglePay purchase, with GooglePay.supplement() run alongside each. PayByType stores the
 * notifier globally, then picks Google Play or one of two FNMcp channels by pay type. The
 * purchase-manager Pay adapts an IFNCallback to the FnPaymentNotifier that PayByType expects. The
 * class holds no instance state, so getNewInstance returns an interchangeable object.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.callback.IFNCallback;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderMgr;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.type.FNPayType;

import java.util.List;

public class OverseasPay implements IFNPayment, IFNChannelPurchase {
    private static final String Tag = "OverseasPay";

    @Override
    public void PayByType(int payType, FNOrderInfo orderInfo, FnPaymentNotifier callback) {
        Log.d(Tag, "PayByType: " + orderInfo.StorePid + ",payType:" + payType);
        // The web pay page reports through HybridAPI, which answers the pay notifier kept here.
        FNNotifierMgr.setPayNoti(callback);

        Log.d(Tag, "Pay: supplement");
        GooglePay.supplement();
        // payType 0: Google Play, 1: channel 14, 23: channel 23
        switch (payType) {
            case FNPayType.Gop: {
                new GooglePay(orderInfo, callback);
                break;
            }
            case FNPayType.Mcp: {
                FNMcp.getInstance().mPay(14, orderInfo);
                break;
            }
            case FNPayType.PMax: {
                FNMcp.getInstance().mPay(23, orderInfo);
                break;
            }
        }
    }

    @Override
    public void Pay(FNOrderInfo orderInfo, FnPaymentNotifier callback) {
        Log.d(Tag, "Pay: " + orderInfo.StorePid);
        // Unlike PayByType, here the purchase starts before supplement runs, and the notifier is
        // not stored in FNNotifierMgr.
        new GooglePay(orderInfo, callback);

        Log.d(Tag, "Pay: supplement");
        GooglePay.supplement();
    }

    @Override
    public void getPriceList(List<String> productIds, FNItemPriceNotifier itemPriceNotifier) {
        Log.d(Tag, "getPriceList: " + productIds.size());
        // A null productIds list throws at size() above; the created query object is not kept.
        new GetGooglePlayPriceList(productIds, itemPriceNotifier);
    }

    /**
     * Purchase-manager channel: one order at a time (FNOrderResult's guard), marked PAYING, then
     * paid by its type; the outcome reaches cb.
     */
    @Override
    public void Pay(int type, FNOrderInfo order, IFNCallback<FNOrderResult> cb) {
        // A refused start is reported as onError(-1, "paying") and returns before the order status
        // is touched.
        if (!FNOrderResult.getInstance().startNewPay(order)) {
            Log.d(Tag, "Pay: an earlier payment is in progress");
            cb.onError(-1, "paying");
            return;
        }
        FNOrderMgr.OrderStatus(true);
        // Failures lose their FNOrderResult: the callback only gets code -1 and the message.
        PayByType(type, order, new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult data) {
                cb.onSuccess(data);
            }

            @Override
            public void onCancel() {
                cb.onCancel();
            }

            @Override
            public void onFailed(FNOrderResult data, String errormsg) {
                cb.onError(-1, errormsg);
            }
        });
    }

    @Override
    public void PayView(FNOrderInfo order, IFNCallback<FNOrderResult> cb) {
        // The view path always pays through Google Play, under the same one-at-a-time guard.
        Pay(FNPayType.Gop, order, cb);
    }

    @Override
    public IFNChannelPurchase getNewInstance() {
        return new OverseasPay();
    }
}

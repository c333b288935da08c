/*
 * Runs one Play purchase for an order through a chain of callbacks. The constructor registers as a
 * billing state observer, and setup completion queues a product query for the order's StorePid.
 * Matching details start a server order through FNMissions, and the returned order id leads to
 * registering as a pay result observer, so the billing manager can read getProductDetails and
 * getOrderid. onPurchasesUpdated then reports the purchase to the server, whose reply decides
 * success. Every reported outcome goes through fireCallback, and billingError carries the latest
 * code and message between these steps.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fensatec.FNLifecycleBroadcast;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePay implements BillingClientStateOvserver, QueryProductDetail, BillingFlow {
    private final static String Tag = GooglePay.class.getSimpleName();

    private FNOrderInfo order;
    private FnPaymentNotifier callback;
    private ProductDetails productDetailInfo;
    private List<String> productIdList;
    private String orderId;

    /**
     * Every step writes into this one object, so the step that set it last supplies the code and
     * message in fireCallback's failure text.
     */
    private BillingError billingError = new BillingError();

    public GooglePay(FNOrderInfo order, FnPaymentNotifier callback){
        Log.d(Tag, "GooglePay: " + order.toString());
        this.order = order;
        this.callback = callback;
        productIdList = new ArrayList<>();
        productIdList.add(order.StorePid);
        BillingClientManager.addBillingClientStateOvserver(this);
    }

    @Override
    public void onBillingSetupFinished() {
        Log.d(Tag, "onBillingSetupFinished: ");
        BillingClientManager.addQueryProductDetail(this);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        Log.d(Tag, "onProductDetailsResponse: " + billingResult.getResponseCode() + ","+ billingResult.getDebugMessage());
        billingError.Init(billingResult);

        if (billingError.hasError()) {
            Log.d(Tag, "onProductDetailsResponse: " + billingError.getCode() + "," + billingError.getErrorMsg());
            fireCallback(PayStatus.PAY_FAILED);
            return;
        }

        // Cleared first so a match from an earlier response cannot carry over; the first detail
        // whose product id equals StorePid wins. If none matches, failure is reported with the
        // non-error state just loaded from the result.
        productDetailInfo = null;

        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails.getProductId().equals(order.StorePid)) {
                productDetailInfo = productDetails;
                break;
            }
        }
        if (productDetailInfo == null) {
            Log.d(Tag, "onProductDetailsResponse: " + billingError.getCode() + "," + billingError.getErrorMsg());
            fireCallback(PayStatus.PAY_FAILED);
            return;
        }
        order();
    }

    /**
     * FNOrderResult is a singleton, so this overwrites info and status shared with other callers.
     * Success is broadcast through onSettle before the null check, so settlement happens even
     * without a notifier. A failure passes "code,message" from billingError.
     */
    private void fireCallback(PayStatus payStatus) {
        Log.d(Tag, "fireCallback: " + payStatus);
        FNOrderResult result = FNOrderResult.getInstance();
        result.info = order;
        result.status = payStatus;
        if (payStatus == PayStatus.SUCCESS) {
            FNLifecycleBroadcast.getInstance().onSettle(result);
        }
        if (callback == null) {
            return;
        }

        if (payStatus == PayStatus.SUCCESS) {
            callback.onSuccess(result);
        }else {
            callback.onFailed(result, billingError.getCode() + "," + billingError.getErrorMsg());
        }
    }

    private void order() {
        Log.d(Tag, "order" + order.toString());
        // Order fields sent with the server order mission; price is the integer Amount written as
        // text.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", order.Title);
        params.put("pid", order.Pid);
        params.put("store_pid", order.StorePid);
        params.put("price", "" + order.Amount);
        params.put("params", order.Params);
        params.put("desc", order.Desc);
        params.put("billVer", "5.0.0");
        params.put("pt", "11");
        FNMissions.addPayOrderMission(params, new FNLoginHandler() {
            @Override
            public void onLoginResult(int ret, String msg) {
                Log.d(Tag, "onLoginResult: " + ret + "," + msg);
                // BillingError judges ret, and on an error no order id is stored and the purchase
                // never reaches the billing manager.
                billingError.setErrs(ret, "order");
                if (billingError.hasError()) {
                    fireCallback(PayStatus.PAY_FAILED);
                    return;
                }

                // The server's reply message serves as the order id, and the singleton stores it
                // as both order id and pay id.
                orderId = msg;
                FNOrderResult.getInstance().setOrderid(msg);
                FNOrderResult.getInstance().setPayId(msg);

                // This must follow storing orderId, because the billing manager reads getOrderid
                // and getProductDetails from this object.
                BillingClientManager.addPayResultOvserver(GooglePay.this);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(Tag, "onPurchasesUpdated: " + billingResult.getResponseCode() + ","+ billingResult.getDebugMessage());
        billingError.Init(billingResult);
        int errCode = billingResult.getResponseCode();
        if (errCode == BillingClient.BillingResponseCode.OK) {
            Log.d(Tag, "BillingResponseCode.OK");
            onPaySuc(list);
        } else {
            // An already-owned item starts supplement's owned-purchase queries, yet this call
            // still sends a failure mission and reports failure.
            if (errCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(Tag, "BillingResponseCode.ITEM_ALREADY_OWNED");
                supplement();
            }
            Log.d(Tag, "" + errCode);
            // The failure mission carries the order id, both product ids, the order params, the
            // product type and the raw billing response code.
            HashMap<String,String> params = new HashMap<>();
            params.put("fn_orderid", orderId);
            params.put("store_pid", order.StorePid);
            params.put("pid", order.Pid);
            params.put("param", order.Params);
            params.put("productType",productDetailInfo.getProductType());
            params.put("code",""+billingResult.getResponseCode());  // 失败信息
            FNMissions.addPayFailMission(params);
            fireCallback(PayStatus.PAY_FAILED);
        }
    }

    public void onPaySuc(List<Purchase> purchases) {
        Log.d(Tag, "onPaySuc: " + purchases);
        // An OK result with no purchases counts as failure; otherwise only the first purchase is
        // sent for server verification, with its signature and original JSON.
        if (purchases == null || purchases.size() == 0) {
            fireCallback(PayStatus.PAY_FAILED);
            return;
        }

        Purchase purchase = purchases.get(0);
        Log.d(Tag, "onPaySuc purchase: " + purchase.toString());

        HashMap<String, String> params = new HashMap<>();

        params.put("fn_orderid", orderId);
        params.put("signature", purchase.getSignature());
        params.put("receipt", purchase.getOriginalJson());
        params.put("store_pid", order.StorePid);
        params.put("pid", order.Pid);
        params.put("productType",productDetailInfo.getProductType());

        Log.d(Tag, "onPaySuc params = " + params.toString());
        FNMissions.addPaySuccessMission(params, new FNLoginHandler() {
            @Override
            public void onLoginResult(int ret, String msg) {
                Log.d(Tag, "ret = " + ret + " msg = " + msg);
                // Only ret 0 from the server counts as paid; any other ret and its message go into
                // billingError for the failure text.
                if (ret == 0) {
                    Log.d(Tag, "支付成功,fn_orderid=" + orderId);
                    fireCallback(PayStatus.SUCCESS);
                }else {
                    Log.d(Tag, "支付失败 fire callback");
                    billingError.setErrs(ret, msg);
                    fireCallback(PayStatus.PAY_FAILED);
                }
            }
        });
    }

    @Override
    public ProductDetails getProductDetails() {
        Log.d(Tag, "getProductDetails: " + productDetailInfo.toString());
        return productDetailInfo;
    }

    @Override
    public String getOrderid() {
        return orderId;
    }

    @Override
    public List<String> getProductIdList() {
        Log.d(Tag, "getProductIdList: " + productIdList.toString());
        return productIdList;
    }

    /**
     * Creates one query object for in-app products and one for subscriptions; keeps no reference
     * to either.
     */
    public static void supplement() {
        Log.d(Tag, "Google Pay supplement");
        new QueryGooglePlayPurchaseAsync(BillingClient.ProductType.INAPP);
        new QueryGooglePlayPurchaseAsync(BillingClient.ProductType.SUBS);
    }
}

/*
 * Finds Google Play purchases already owned for one product type and reports each completed one to
 * the server as a paid order. The constructor registers with BillingClientManager as a state
 * observer; once billing setup finishes, the object hands itself to the manager as a purchase
 * query, and the purchase list arrives in onQueryPurchasesResponse. Each PURCHASED entry becomes a
 * pay-success mission built from its receipt.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGooglePlayPurchaseAsync implements BillingClientStateOvserver, PurchasesResponseListener {
    private static final String Tag = "QueryGooglePlayPurchaseAsync";
    private String productType;
    /**
     * One BillingError is reused for every response; Init refills it from each BillingResult
     * before hasError is read.
     */
    private BillingError billingError = new BillingError();

    public QueryGooglePlayPurchaseAsync(String type) {
        // Set before registering, so getProductType already answers once the manager holds this
        // object.
        productType = type;
        BillingClientManager.addBillingClientStateOvserver(this);
    }

    public String getProductType() {
        return productType;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Log.d(Tag, "onQueryPurchasesResponse: " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage() + "," + productType);
        billingError.Init(billingResult);
        if (billingError.hasError()) {
            Log.d(Tag, "onProductDetailsResponse: " + billingError.getCode() + "," + billingError.getErrorMsg());
            return;
        }
        Log.d(Tag, "onQueryPurchasesResponse: " + list.toString());
        if (list == null || list.size() == 0) {
            Log.d(Tag, "onQueryPurchasesResponse: list is null or empty:" + productType);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Purchase purchase = list.get(i);
            // Pending and other non-PURCHASED entries are only logged and skipped.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d(Tag, "onQueryPurchasesResponse: purchase state is not PURCHASED:" + purchase.getPurchaseState() + "," + productType);
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(purchase.getOriginalJson());
                    Log.d(Tag, "onQueryPurchasesResponse purchase: " + purchase.toString());

                    Map<String, String> params = new HashMap<>();
                    params.put("fn_orderid", jsonObj.optString("obfuscatedProfileId"));
                    params.put("signature", purchase.getSignature());
                    params.put("receipt", purchase.getOriginalJson());
                    params.put("store_pid", jsonObj.optString("productId"));
                    params.put("pid", "");
                    // Fixed to inapp, whatever productType this query was built with.
                    params.put("productType", "inapp");

                    // The handler only logs: ret 0 takes the success branch, any other value the
                    // other branch; nothing is retried here.
                    FNMissions.addPaySuccessMission(params, new FNLoginHandler() {
                        @Override
                        public void onLoginResult(int ret, String msg) {
                            Log.d(Tag, "ret = " + ret + " msg = " + msg);
                            if (ret == 0) {
                                Log.d(Tag, "支付补单成功" + purchase.getOriginalJson());
                            } else {
                                Log.d(Tag, "支付补单 fire callback:" + purchase.getOriginalJson());
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A receipt that is not valid JSON skips only this purchase; the loop goes on
                    // with the rest.
                    e.printStackTrace();
                    Log.d(Tag, "onQueryPurchasesResponse : "+e.toString());
                }

            }
        }
    }

    @Override
    public void onBillingSetupFinished() {
        Log.d(Tag, "onBillingSetupFinished: ");
        // Reached only after setup finishes, which is when this object is handed to the manager as
        // a purchase query.
        BillingClientManager.addQueryPurchase(this);
    }
}

/*
 * Fetches Play store prices for a list of product ids and hands them to a price notifier as a map
 * from product id to formatted price, plus a currency code. The constructor registers the object
 * as a billing state observer. When setup finishes it registers itself as a product query, the
 * billing manager reads getProductIdList, and the reply arrives in onProductDetailsResponse, which
 * builds the map and calls the notifier.
 */
package com.fensatec.liboversea;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.fensatec.notifier.FNItemPriceNotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGooglePlayPriceList implements BillingClientStateOvserver, QueryProductDetail {
    private final static String Tag = GetGooglePlayPriceList.class.getSimpleName();

    private FNItemPriceNotifier callback;
    private List<String> productIdList;

    /**
     * Init loads each BillingResult, and hasError then decides whether the response can be used.
     */
    private BillingError billingError = new BillingError();

    public GetGooglePlayPriceList(List<String> productIdList, FNItemPriceNotifier callback){
        Log.d(Tag, "GetGooglePlayPriceList: " + productIdList.toString());
        this.productIdList = productIdList;
        this.callback = callback;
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
        Map<String, String> priceMap = new HashMap<>();
        String priceCurrencyCode = "";

        billingError.Init(billingResult);
        // On a billing error the notifier is still called, with an empty map and an empty currency
        // code, so the caller hears back on this path too.
        if (billingError.hasError()) {
            Log.d(Tag, "onProductDetailsResponse: error : " + billingError.getCode() + "," + billingError.getErrorMsg());
            callback.onResult(priceMap, priceCurrencyCode);
            return;
        }
        // Only in-app products with a one-time offer and subscriptions with offer details get a
        // price; a subscription uses the first pricing phase of its first offer. Other products
        // get no map entry. priceCurrencyCode is overwritten per product, so the code reported at
        // the end belongs to the last priced product.
        for (ProductDetails productDetailInfo : productDetailsList) {
            String price = "";
            if (BillingClient.ProductType.INAPP.equals(productDetailInfo.getProductType()) &&
                    productDetailInfo.getOneTimePurchaseOfferDetails() != null) {
                price = productDetailInfo.getOneTimePurchaseOfferDetails().getFormattedPrice();
                priceCurrencyCode =  productDetailInfo.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }else if (BillingClient.ProductType.SUBS.equals(productDetailInfo.getProductType()) &&
                    productDetailInfo.getSubscriptionOfferDetails() != null) {
                price = productDetailInfo.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                priceCurrencyCode = productDetailInfo.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
            if(!TextUtils.isEmpty(price)) {
                String currencySymbol = priceMap.get(priceCurrencyCode);
                if (currencySymbol == null) {
                    currencySymbol = priceCurrencyCode;
                }
                price = replaceCurrencySymbol(price, priceCurrencyCode, currencySymbol);
                priceMap.put(productDetailInfo.getProductId(), price);
            }
        }
        Log.d(Tag, "onProductDetailsResponse: " + priceMap.toString() + "," + priceCurrencyCode);
        callback.onResult(priceMap, priceCurrencyCode);
    }

    @Override
    public List<String> getProductIdList() {
        Log.d(Tag, "getProductIdList: " + productIdList.toString());
        return productIdList;
    }

    /**
     * Only prices starting with "$" are changed. When the symbol equals the currency code, the
     * code is put in front, e.g. "$4.99" with "USD" becomes "USD$4.99". Otherwise a symbol that
     * does not already lead replaces every "$". Prices starting with any other character pass
     * unchanged.
     */
    private String replaceCurrencySymbol(String price, String priceCurrencyCode, String currencySymbol) {
        if (currencySymbol == null) {
            return price;
        }else if(price.startsWith("$")) {
            if (currencySymbol.equals(priceCurrencyCode)) {
                price = currencySymbol + price;
            }else if (!price.startsWith(currencySymbol)) {
                price = price.replace("$", currencySymbol);
            }
        }

        return price;
    }
}

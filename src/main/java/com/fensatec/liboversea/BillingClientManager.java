/*
 * Wraps one static Google Play BillingClient and serializes the work done on it. Callers use the
 * add methods: state observers wait for setup, while pay flows, product-detail queries and
 * purchase queries each run one at a time. The active request of each kind sits in a current
 * field, and later requests wait in a FIFO list. The billing callbacks deliver each result to the
 * current request, clear it, then start the next queued one. All state is static and shared
 * process-wide. The pay and query paths call billingClient directly, so setup must have created it
 * first.
 */
package com.fensatec.liboversea;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fensatec.FNContext;
import com.fensatec.user.FNUserinfo;

import java.util.ArrayList;
import java.util.List;

public class BillingClientManager {

    private static final String Tag = BillingClientManager.class.getSimpleName();
    /**
     * Stays null until initBillingClient creates it, and is never replaced after that.
     */
    private static BillingClient billingClient;

    /**
     * Only an OK setup result wakes the waiting state observers; any other result leaves them in
     * the list.
     */
    private static final BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(Tag, "onBillingSetupFinished");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready. You can query purchases here.
                Log.d(Tag, "BillingResponseCode.OK");
                notifyBillingClientStateOvserver();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Retry the connection after a short delay.
            Log.d(Tag, "onBillingServiceDisconnected");
            // Each disconnect posts a fresh retry one second (1000 ms) later on the shared
            // handler.
            handler.postDelayed(retryConnectRunnable, 1000);
        }

    };

    /**
     * Every purchase update, including updates not started by launchBillingFlow, goes to whichever
     * pay flow is current.
     */
    private static final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        Log.d(Tag,"onPurchasesUpdated");
        notifyPayResultOvserver(billingResult, list);

    };

    private static ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener(){
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

            Log.d(Tag,"onProductDetailsResponse:" + billingResult.toString() + ",:" + billingResult.getDebugMessage() + ",list length:");
            Log.d(Tag,"onProductDetailsResponse products list:"+ list);
            notifyQueryProductDetail(billingResult, list);
        }
    };

    /**
     * Each of the three request kinds keeps one in-flight request plus a FIFO of waiting ones;
     * state observers are only collected until setup finishes.
     */
    private static final ArrayList<BillingClientStateOvserver> billingClientStateOvserverList = new ArrayList<>();
    private static final ArrayList<BillingFlow> payResultOvserverList = new ArrayList<>();
    private static BillingFlow currentPayResult = null;
    private static final ArrayList<QueryProductDetail> queryProductDetailList = new ArrayList<>();
    private static QueryProductDetail currentQueryProductDetail = null;

    /**
     * Binds to the looper of the thread that first loads this class, or to the main looper when
     * that thread has none; the retry runnable runs there.
     */
    private static Handler handler = new Handler(Looper.myLooper() == null ?
            Looper.getMainLooper() : Looper.myLooper());
    private static Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // A reconnect starts only in the DISCONNECTED state, so a connection already restored
            // or still connecting is not restarted.
            if(billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED){
                // Creates a new client connection to the billing service. This should be called each time
                // the app is launched.
                billingClient.startConnection(stateListener);
            }
        }
    };


    /**
     * A second call returns early even if the first connection has not finished. The client is
     * built with the game activity from FNContext as its context.
     */
    public static void initBillingClient(){

        if (billingClient != null) {
            // billingClient is already inited
            Log.d(Tag, "billingClient is already inited");
            return;
        }

        Log.d(Tag, "InitBillingClient");
        billingClient = BillingClient.newBuilder(FNContext.getInstance().getGameActivity())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Creates a new client connection to the billing service. This should be called each time
        // the app is launched.
        billingClient.startConnection(stateListener);
    }

    /**
     * Every id is queried as an in-app (INAPP) product, never as a subscription. The response
     * reaches the current query through productDetailsResponseListener.
     */
    public static void queryProductDetailsAsync(QueryProductDetail queryProductDetail){

        Log.d(Tag,"queryProductDetailsAsync");
        QueryProductDetailsParams queryProductDetailsParams;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for(String productId : queryProductDetail.getProductIdList()){

            Log.d(Tag,"queryProductDetailsAsync productId:"+productId);
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        Log.d(Tag,"queryProductDetailsAsync 111");
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    /**
     * Builds a single ProductDetailsParams entry. A subscription with offers uses the token of its
     * first offer (index 0); anything else is treated as a one-time product. The user id and the
     * order id are attached only when they are non-empty, and they come back on the resulting
     * Purchase.
     */
    public static void launchBillingFlow(BillingFlow billingFlow){

        ProductDetails productDetails = billingFlow.getProductDetails();

        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            // For Subscriptions, call setProductDetails() and setOfferToken().
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
            );
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            // For One-time product, call setProductDetails() only.
                            .setProductDetails(productDetails)
                            .build()
            );
        }

        BillingFlowParams.Builder billingFlowBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);

        String fnuid = FNUserinfo.getInstance().FnUid;
        if (!TextUtils.isEmpty(fnuid)) {
            Log.d(Tag, "launchBillingFlow fnuid:"+fnuid);
            billingFlowBuilder.setObfuscatedAccountId(fnuid);
        }

        String orderId = billingFlow.getOrderid();
        if (!TextUtils.isEmpty(orderId)) {
            // The order id is passed as the obfuscated profile id.
            Log.d(Tag, "launchBillingFlow orderId:"+orderId);
            billingFlowBuilder.setObfuscatedProfileId(orderId);
        }

        BillingFlowParams billingFlowParams = billingFlowBuilder.build();

        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(FNContext.getInstance().getGameActivity(), billingFlowParams);
        Log.d(Tag, "launchBillingFlow result:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage() + ",orderid:" + billingFlow.getOrderid());
    }

    /**
     * The product type comes from the caller, so in-app and subscription purchases are queried
     * separately.
     */
    public static void queryPurchaseAsync(QueryGooglePlayPurchaseAsync queryPurchase){
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(queryPurchase.getProductType()).build();
        billingClient.queryPurchasesAsync(
                params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        notifyQueryPurchaseAsync(result, purchases);
                    }
                }
        );
    }

    /**
     * When the client is already connected, the observer is called at once and not stored.
     * Otherwise it waits in the list, and initBillingClient starts setup; that call does nothing
     * if a client already exists and is still connecting.
     */
    public static void addBillingClientStateOvserver(BillingClientStateOvserver billingClientStateOvserver){

        Log.d(Tag,"addBillingClientStateOvserver");
        if (billingClient != null && billingClient.isReady()) {
            // billingClient is already inited
            Log.d(Tag, "billingClient is already inited");
            billingClientStateOvserver.onBillingSetupFinished();
            return;
        }

        billingClientStateOvserverList.add(billingClientStateOvserver);
        initBillingClient();
    }

    /**
     * Each waiting observer is called once, then the list is emptied, so a later reconnect does
     * not call them again.
     */
    private static void notifyBillingClientStateOvserver(){

        Log.d(Tag,"notifyBillingClientStateOvserver");
        for (BillingClientStateOvserver billingClientStateOvserver : billingClientStateOvserverList){
            Log.d(Tag,"notifyBillingClientStateOvserver, 11111");
            billingClientStateOvserver.onBillingSetupFinished();
        }

        billingClientStateOvserverList.clear();
    }

    /**
     * Only one billing flow runs at a time. For example, if flow A and then flow B are added, A
     * launches and B waits. When A's purchase update arrives, A receives it, then B becomes
     * current and launches.
     */
    public static void addPayResultOvserver(BillingFlow billingFlow){

        Log.d(Tag,"addPayResultOvserver");
        if (currentPayResult != null){

            Log.d(Tag,"currentPayResult is not null");
            payResultOvserverList.add(billingFlow);
            return;
        }

        Log.d(Tag,"addPayResultOvserver 111");
        currentPayResult = billingFlow;
        launchBillingFlow(billingFlow);
    }

    /**
     * An update that arrives with no current flow is dropped, but a queued flow still starts.
     */
    private static void notifyPayResultOvserver(BillingResult result, List<Purchase> purchases){

        Log.d(Tag,"notifyPayResultOvserver");
        if (currentPayResult != null){
            currentPayResult.onPurchasesUpdated(result, purchases);
            currentPayResult = null;
        }

        if (payResultOvserverList.size() > 0){
            currentPayResult = payResultOvserverList.get(0);
            payResultOvserverList.remove(0);
            launchBillingFlow(currentPayResult);
        }
    }

    /**
     * Product-detail queries use the same one-at-a-time pattern as pay flows.
     */
    public static void addQueryProductDetail(QueryProductDetail queryProductDetail){

        Log.d(Tag,"addQueryProductDetail");
        if (currentQueryProductDetail != null){
            Log.d(Tag,"currentQueryProductDetail is not null");
            queryProductDetailList.add(queryProductDetail);
            return;
        }
        currentQueryProductDetail = queryProductDetail;
        Log.d(Tag,"addQueryProductDetail, 111," + currentQueryProductDetail.toString());
        queryProductDetailsAsync(currentQueryProductDetail);
    }

    private static void notifyQueryProductDetail(BillingResult result, List<ProductDetails> list){

        Log.d(Tag,"notifyQueryProductDetail:" + result.toString());
        // A response with no current query is ignored, and in that case no queued query is
        // started.
        if (currentQueryProductDetail == null){
            Log.d(Tag,"currentQueryProductDetail is null");
            return;
        }

        currentQueryProductDetail.onProductDetailsResponse(result, list);
        currentQueryProductDetail = null;

        if (queryProductDetailList.size() > 0){
            Log.d(Tag,"notifyQueryProductDetail , 111");
            currentQueryProductDetail = queryProductDetailList.get(0);
            queryProductDetailList.remove(0);
            queryProductDetailsAsync(currentQueryProductDetail);
        }
    }

    private static final ArrayList<QueryGooglePlayPurchaseAsync> queryPurchaseList = new ArrayList<>();
    private static QueryGooglePlayPurchaseAsync currentQueryPurchase = null;

    /**
     * Purchase queries also run one at a time; later ones wait in queryPurchaseList.
     */
    public static void addQueryPurchase(QueryGooglePlayPurchaseAsync queryPurchase){

        Log.d(Tag,"addQueryPurchase");
        if (currentQueryPurchase != null){
            Log.d(Tag,"currentQueryPurchase is not null");
            queryPurchaseList.add(queryPurchase);
            return;
        }

        currentQueryPurchase = queryPurchase;
        queryPurchaseAsync(currentQueryPurchase);
    }

    private static void notifyQueryPurchaseAsync(BillingResult result, List<Purchase> purchases){

        Log.d(Tag,"notifyqueryPurchaseAsync:" + result.toString());
        // A response with no current purchase query is ignored, and in that case no queued query
        // is started.
        if (currentQueryPurchase == null){
            Log.d(Tag,"currentQueryProductDetail is null");
            return;
        }

        currentQueryPurchase.onQueryPurchasesResponse(result, purchases);
        currentQueryPurchase = null;

        if (queryPurchaseList.size() > 0){
            Log.d(Tag,"notifyQueryProductDetail , 111");
            currentQueryPurchase = queryPurchaseList.get(0);
            queryPurchaseList.remove(0);
            queryPurchaseAsync(currentQueryPurchase);
        }
    }
}

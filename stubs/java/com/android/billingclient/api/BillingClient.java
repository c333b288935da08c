// Stand-in for the Google Play Billing library: BillingClient, the connection to Google Play's billing service.
// Products come from the catalogue resource billing-products.properties. The buyer cancels every billing flow
// unless a test called allowNextPurchase(); an allowed purchase is then owned in this process and returned by
// queryPurchasesAsync, until the game's server consumes it (consumeOnServer, Play's server API). Answers arrive
// asynchronously on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Classpath resource listing the products: {@code <product id> = <type>,<price in micros>,<currency>}. */
    public static final String CATALOGUE_RESOURCE = "billing-products.properties";

    private static final String TAG = "BillingClient";
    private static final SecureRandom RANDOM = new SecureRandom();

    // The Play account of this process: what it owns, and whether the buyer accepts the next flow.
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<String> ownedTypes = new ArrayList<>();
    private static boolean nextPurchaseAllowed;

    private final String packageName;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test-only: the buyer completes the next billing flow instead of cancelling it. */
    public static synchronized void allowNextPurchase() {
        nextPurchaseAllowed = true;
    }

    /** Test-only: forget every owned purchase and any pending allowance. */
    public static synchronized void clearPurchases() {
        ownedPurchases.clear();
        ownedTypes.clear();
        nextPurchaseAllowed = false;
    }

    /** Play's server API, called by the game's server once it has delivered a purchase: the purchase is consumed. */
    public static synchronized void consumeOnServer(String purchaseToken) {
        for (int i = ownedPurchases.size() - 1; i >= 0; i--) {
            if (ownedPurchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                ownedPurchases.remove(i);
                ownedTypes.remove(i);
            }
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (connectionState != ConnectionState.CONNECTED) {
            connectionState = ConnectionState.CONNECTING;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionState = ConnectionState.CONNECTED;
                // Setup always succeeds here. Google Play can also answer with errors such as
                // BILLING_UNAVAILABLE, and can later call onBillingServiceDisconnected, which this
                // stub never does.
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        final BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            Properties catalogue = loadCatalogue();
            if (catalogue == null) {
                result = new BillingResult(BillingResponseCode.ERROR, "Product catalogue is unavailable.");
            } else {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    ProductDetails details = catalogueEntry(catalogue, product.getProductId());
                    // An unknown id, or an id of another type, is simply absent from the answer.
                    if (details != null && details.getProductType().equals(product.getProductType())) {
                        found.add(details);
                    }
                }
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        if (params.getProductDetailsParamsList().size() != 1) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Exactly one product can be bought per flow.");
        }
        final BillingFlowParams.ProductDetailsParams item = params.getProductDetailsParamsList().get(0);
        final ProductDetails details = item.getProductDetails();
        if (ProductType.SUBS.equals(details.getProductType()) && item.getOfferToken() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Offer token is required for subscriptions.");
        }
        // The flow is shown; the buyer answers later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishFlow(details, params);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private void finishFlow(ProductDetails details, BillingFlowParams params) {
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (isOwned(details.getProductId())) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (!nextPurchaseAllowed) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            } else {
                nextPurchaseAllowed = false;
                Purchase purchase = newPurchase(details.getProductId(), params);
                ownedPurchases.add(purchase);
                ownedTypes.add(details.getProductType());
                purchases = new ArrayList<>();
                purchases.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        Log.d(TAG, "billing flow for " + details.getProductId() + ": " + result);
        purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>();
        final BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            synchronized (BillingClient.class) {
                for (int i = 0; i < ownedPurchases.size(); i++) {
                    if (ownedTypes.get(i).equals(params.getProductType())) {
                        owned.add(ownedPurchases.get(i));
                    }
                }
            }
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, owned);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static boolean isOwned(String productId) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProductId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private Purchase newPurchase(String productId, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            // Every purchase here is completed at once. With pending purchases enabled, Google
            // Play can also deliver purchases that stay pending until paid.
            json.put("purchaseState", 0);
            json.put("purchaseToken", randomToken());
            if (params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            if (params.getObfuscatedProfileId() != null) {
                json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            }
            json.put("quantity", 1);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            // Google Play signs the purchase JSON with RSA using the app's license key. This
            // SHA-256 hex digest will not verify against that public key.
            return new Purchase(originalJson, sha256Hex(originalJson));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signature of a purchase: lowercase hex SHA-256 of its original JSON in UTF-8. */
    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String randomToken() {
        byte[] bytes = new byte[48];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static Properties loadCatalogue() {
        InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(CATALOGUE_RESOURCE);
        if (in == null) {
            Log.w(TAG, "missing " + CATALOGUE_RESOURCE);
            return null;
        }
        try {
            Properties catalogue = new Properties();
            catalogue.load(in);
            return catalogue;
        } catch (IOException e) {
            Log.w(TAG, "unreadable " + CATALOGUE_RESOURCE, e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static ProductDetails catalogueEntry(Properties catalogue, String productId) {
        String entry = catalogue.getProperty(productId);
        if (entry == null) {
            return null;
        }
        String[] fields = entry.split(",");
        if (fields.length != 3) {
            Log.w(TAG, "malformed catalogue entry for " + productId + ": " + entry);
            return null;
        }
        return new ProductDetails(productId, fields[0].trim(), Long.parseLong(fields[1].trim()), fields[2].trim());
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }
}

// Stand-in for the Google Play Billing library: ProductDetails, one catalogue product with its offer and price.
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Built from a price and currency by a package-private constructor, while the library parses each
 * ProductDetails from Play's JSON, which also gives title, name and description.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /** A catalogue product: one price in micros of the given ISO 4217 currency. */
    ProductDetails(String productId, String productType, long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        String formatted = formatPrice(priceAmountMicros, currencyCode);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            PricingPhase phase = new PricingPhase(formatted, currencyCode);
            // The token is made up from id, hex price and currency, where in the library Play
            // supplies it.
            String offerToken = productId + ":" + Long.toHexString(priceAmountMicros) + ":" + currencyCode;
            oneTimePurchaseOfferDetails = null;
            subscriptionOfferDetails = Collections.singletonList(new SubscriptionOfferDetails(offerToken,
                    new PricingPhases(Collections.singletonList(phase))));
        } else {
            oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(formatted, currencyCode);
            subscriptionOfferDetails = null;
        }
    }

    /** For example 990000 micros of USD gives "$0.99", 1490000000 of TWD gives "NT$1,490.00". */
    static String formatPrice(long priceAmountMicros, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        // Locale.US is fixed here whatever the device locale, while the library shows the price
        // text Play sends.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(currency);
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format.format(BigDecimal.valueOf(priceAmountMicros, 6));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        String price = oneTimePurchaseOfferDetails != null
                ? oneTimePurchaseOfferDetails.getFormattedPrice()
                : subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "', price='" + price + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        PricingPhase(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}

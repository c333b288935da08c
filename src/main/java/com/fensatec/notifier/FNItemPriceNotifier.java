package com.fensatec.notifier;

import java.util.Map;

/**
 * Receives the formatted price of each product id, and the currency code.
 */
public interface FNItemPriceNotifier {
    void onResult(Map<String, String> prices, String currencyCode);
}

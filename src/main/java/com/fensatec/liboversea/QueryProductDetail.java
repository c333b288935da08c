/*
 * A product-details response listener that also returns a list of product ids.
 */
package com.fensatec.liboversea;

import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public interface QueryProductDetail extends ProductDetailsResponseListener {
    List<String> getProductIdList();
}

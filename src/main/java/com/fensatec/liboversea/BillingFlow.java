/*
 * A purchase request: the product to buy, its order id, and the listener that receives the
 * purchase result.
 */
package com.fensatec.liboversea;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;

public interface BillingFlow extends PurchasesUpdatedListener {
    public ProductDetails getProductDetails();

    public String getOrderid();
}

package com.fensatec.data;

/**
 * A payment the game reports: amount in cents.
 */
public class FNPayData {
    public String orderId;
    public String productId;
    public String currency;
    public int amount;
}

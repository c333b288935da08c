/*
 * Contract for a purchase channel: pay with an explicit type, pay through the channel's own
 * selection, or create a fresh instance.
 */
package com.fensatec.purchase;

import com.fensatec.callback.IFNCallback;

public interface IFNChannelPurchase {
    void Pay(int type, FNOrderInfo order, IFNCallback<FNOrderResult> callback);
    void PayView(FNOrderInfo order, IFNCallback<FNOrderResult> callback);
    IFNChannelPurchase getNewInstance();
}

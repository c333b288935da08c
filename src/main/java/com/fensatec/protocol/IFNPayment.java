/*
 * Payment contract: look up prices for a list of product ids, or pay an order either directly or
 * by a given payment type, each reporting through the supplied notifier.
 */
package com.fensatec.protocol;

import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;

import java.util.List;

public interface IFNPayment {

    void getPriceList(List<String> pids, FNItemPriceNotifier callback);
    void Pay(FNOrderInfo order, FnPaymentNotifier callback);
    void PayByType(int type, FNOrderInfo order, FnPaymentNotifier callback);

}

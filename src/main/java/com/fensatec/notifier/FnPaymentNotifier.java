/*
 * Payment outcome callback; success and failure carry the order result, and failure adds a
 * message.
 */
package com.fensatec.notifier;

import com.fensatec.purchase.FNOrderResult;

public interface FnPaymentNotifier {
    void onSuccess(FNOrderResult data);

    void onCancel();

    void onFailed(FNOrderResult data, String errormsg);
}

/*
 * Static entry points that move the shared FNOrderResult through its payment states and announce
 * each change. Each method first writes the singleton's status, then reports to
 * FNLifecycleBroadcast where it does so, and then to the payment notifier from FNNotifierMgr if
 * one is set.
 */
package com.fensatec.purchase;

import com.fensatec.FNLifecycleBroadcast;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;

public class FNOrderMgr {


    // 支付中
    public static void OrderStatus(boolean flag) {
        // true marks the order as paying and broadcasts onOrder without any notifier call; false
        // is handled as a failure and reported with an empty message.
        if (flag) {
            FNOrderResult.getInstance().status = PayStatus.PAYING;
            FNLifecycleBroadcast.getInstance().onOrder(FNOrderResult.getInstance());
        } else{
            // 支付失败
            FNOrderResult.getInstance().status = PayStatus.PAY_FAILED;
            FNLifecycleBroadcast.getInstance().onPayFail(FNOrderResult.getInstance());
            // 回调
            FnPaymentNotifier callback = FNNotifierMgr.getPayNoti();
            if(callback != null){
                callback.onFailed(FNOrderResult.getInstance(), "");
            }
        }
    }


    public static void PayResult(boolean success, String message) {

        FnPaymentNotifier callback = FNNotifierMgr.getPayNoti();
        if (success) {
            // 支付成功
            FNOrderResult.getInstance().status = PayStatus.SUCCESS;
            FNLifecycleBroadcast.getInstance().onSettle(FNOrderResult.getInstance());
            // 回调
            if (callback != null) {
                callback.onSuccess(FNOrderResult.getInstance());
            }
        } else {
            // 支付失败
            FNOrderResult.getInstance().status = PayStatus.PAY_FAILED;
            FNLifecycleBroadcast.getInstance().onPayFail(FNOrderResult.getInstance());
            if (callback != null) {
                callback.onFailed(FNOrderResult.getInstance(), message);
            }
        }
    }

    public static void Cancel() {
        // 支付取消
        FNOrderResult.getInstance().status = PayStatus.CANCELED;
        // Cancellation updates the status and the notifier but sends nothing to
        // FNLifecycleBroadcast.
        FnPaymentNotifier callback = FNNotifierMgr.getPayNoti();
        if(callback != null){
            callback.onCancel();
        }
    }
}

/*
 * Process-wide record of the current payment: the order, its status, a start time, and ids set as
 * the payment proceeds. startNewPay admits a new order only when canPay allows it, and resets the
 * ids and start time. isFinished and isSuccess classify the status for callers.
 */
package com.fensatec.purchase;

import android.util.Log;

public class FNOrderResult {
    public FNOrderInfo info = new FNOrderInfo();
    public PayStatus status;
    private long startTime;
    public String orderid;
    public String payMethod;
    public String payId;
    /**
     * Created once by getInstance, which checks again under a class lock before creating it.
     */
    private static FNOrderResult smInstance = null;
    private static String Tag = "FNContext";

    /**
     * Returns false and changes nothing while a payment is still in progress; otherwise it
     * replaces the order, sets status to PAY_INTERFACE and clears orderid and payId, keeping
     * payMethod.
     */
    public boolean startNewPay(FNOrderInfo info) {
        if(!canPay()) {
            return false;
        }
        this.info = info;
        startTime = System.currentTimeMillis();
        status = PayStatus.PAY_INTERFACE;
        orderid = "";
        payId = "";
        return true;
    }

    public void Canceled() {
        status = PayStatus.CANCELED;
    }
    private void resetData() {
        info = new FNOrderInfo();
        status = PayStatus.PAY_INTERFACE;
        orderid = "";
        startTime = 0;
        payId = "";
    }

    public static FNOrderResult getInstance() {
        if (smInstance == null) {
            synchronized (FNOrderResult.class) {
                if (smInstance == null) {
                    smInstance = new FNOrderResult();
                }
            }
        }
        return smInstance;
    }

    /**
     * A null status, as before any payment, counts as finished, as do CONFIRM_FAILED, CANCELED,
     * PAY_FAILED and SUCCESS; every other status means in progress.
     */
    public boolean isFinished() {
        boolean flag = true;
        if(status == null) {
            Log.d(Tag, "isFinished null");
            return flag;
        }
        switch (status) {
            case CONFIRM_FAILED:
            case CANCELED:
            case PAY_FAILED:
            case SUCCESS:
                break;
            default:
                flag = false;
        }
        return flag;
    }

    public boolean isSuccess(){
        return this.status== PayStatus.SUCCESS;
    }

    public boolean canPay() {
        // An unfinished payment blocks a new one only for 1000 ms after its start; e.g. started at
        // t=5000, a call at t=5800 returns false and one at t=6100 returns true. Before any
        // payment startTime is 0, so the time test passes.
        return this.isFinished() || System.currentTimeMillis() - startTime > 1000;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    @Override
    public String toString() {
        return String.format("info:%s, status:%s, payMethod:%s, orderid:%s, startTime:%s\n",
                info != null ? info.toString() : "",
                status,
                payMethod,
                orderid,
                startTime);
    }
}

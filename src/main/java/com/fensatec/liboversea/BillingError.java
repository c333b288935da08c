/*
 * Holds a response code and a message, copied from a BillingResult or set by hand. Any nonzero
 * code counts as an error, since BillingResponseCode.OK is 0.
 */
package com.fensatec.liboversea;

import com.android.billingclient.api.BillingResult;

public class BillingError {

    private int code;
    private String msg;

    public void Init(BillingResult billingResult) {
        code = billingResult.getResponseCode();
        msg = billingResult.getDebugMessage();
    }

    public void setErrs(int errCode, String errMsg) {
        code = errCode;
        msg = errMsg;
    }

    public boolean hasError() {
        return code != 0;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}

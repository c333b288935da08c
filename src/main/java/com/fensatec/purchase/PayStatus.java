/*
 * States of one payment, from its pay interface to its outcomes.
 */
package com.fensatec.purchase;

public enum PayStatus {
    PAY_INTERFACE,
    PAYING,
    SUCCESS,
    PAY_FAILED,
    CANCELED,
    CONFIRM_FAILED
}

/*
 * Holds one game notifier per callback kind in static fields, so every caller in the process
 * shares the same set. A setter overwrites the stored notifier, and passing null clears it. A
 * getter returns whatever was set last, or null before any set. No method here calls a notifier:
 * other code fetches one through a getter and invokes it.
 */
package com.fensatec.notifier;

/**
 * Keeps the game's notifier of each kind; setting one replaces the earlier one.
 */
public class FNNotifierMgr {
    private static FNLoginNotifier loginNoti;
    private static FnPaymentNotifier payNoti;
    private static FNShareNotifier shareNotifier;
    private static FNLoginStatusChangeNotifier statusChangeNotifier;
    private static FnAdNoifier adNoti;
    private static FNAdjustIDNotifier adjustIDNotifier;
    private static FNBindNotifier bindNoti;
    private static FNSwitchLifeNotifier switchLifeNotifier;

    public static FNLoginNotifier getLoginNoti() {
        return loginNoti;
    }

    public static void setLoginNoti(FNLoginNotifier notifier) {
        loginNoti = notifier;
    }

    public static FnPaymentNotifier getPayNoti() {
        return payNoti;
    }

    public static void setPayNoti(FnPaymentNotifier notifier) {
        payNoti = notifier;
    }

    public static FNShareNotifier getShareNotifier() {
        return shareNotifier;
    }

    public static void setShareNotifier(FNShareNotifier notifier) {
        shareNotifier = notifier;
    }

    /**
     * The getter and setter for this kind have different names (getStatChangeNoti and
     * setStatusChangeNotifier), but both use the statusChangeNotifier field.
     */
    public static FNLoginStatusChangeNotifier getStatChangeNoti() {
        return statusChangeNotifier;
    }

    public static void setStatusChangeNotifier(FNLoginStatusChangeNotifier notifier) {
        statusChangeNotifier = notifier;
    }

    public static void setAdNoti(FnAdNoifier notifier) {
        adNoti = notifier;
    }

    public static FNAdjustIDNotifier getAdjustIDNotifier() {
        return adjustIDNotifier;
    }

    public static void setAdjustIDNotifier(FNAdjustIDNotifier notifier) {
        adjustIDNotifier = notifier;
    }

    public static void setBindNoti(FNBindNotifier notifier) {
        bindNoti = notifier;
    }

    public static void setSwitchLifeNotifier(FNSwitchLifeNotifier notifier) {
        switchLifeNotifier = notifier;
    }
}

package com.fensatec.liboversea;

/**
 * Called once per registration after the client connects with OK, possibly from inside
 * addBillingClientStateOvserver itself.
 */
public interface BillingClientStateOvserver {
    // called when billing client setup finished
    void onBillingSetupFinished();
}

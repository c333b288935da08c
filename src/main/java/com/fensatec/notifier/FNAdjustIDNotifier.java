/*
 * Callback through which the game receives the Adjust id string.
 */
package com.fensatec.notifier;

public interface FNAdjustIDNotifier {
    void onResult(String adjustId);
}

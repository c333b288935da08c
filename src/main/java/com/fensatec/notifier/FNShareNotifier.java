/*
 * Share outcome callback: success, failure or cancellation, with no details.
 */
package com.fensatec.notifier;

public interface FNShareNotifier {
    void onSuccess();

    void onFail();

    void onCancel();
}
